/*
 * Declares an empty class with no fields or methods.
 */
package com.lanrovan.creditcardmgr.mode.helper;

public class CMImageLoader {
}
