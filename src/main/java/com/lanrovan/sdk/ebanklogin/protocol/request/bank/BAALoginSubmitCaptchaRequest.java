/*
 * Captcha answers submitted for the login with this tId.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

public class BAALoginSubmitCaptchaRequest
{
	public String pictureCaptcha;
	public String mobileCaptcha;
	public String tId;
	public Long blockSeconds;
}
