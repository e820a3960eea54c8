/*
 * Account record that serves as both the in-memory session state and the MessagePack format on
 * disk; each @Index fixes a field's position in the stored data. Setters and clear() save at once
 * through a single-thread executor. The save task copies the object under a class-wide lock and
 * hands the copy to UserInfoStorage. A uuid change, from clear() or from lazy creation in getUuid,
 * is reported to LoginManager's user-change forwarder.
 */
package unnamed;

import android.text.TextUtils;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class WacUserInfo implements Serializable {

    private static final String TAG = "zx";

    /**
     * Index values set the stored order; changing or reusing one makes data written earlier
     * unreadable or misread.
     */
    @Index(0)
    String userName;

    @Index(1)
    String uuid;

    @Index(2)
    long uid;

    @Index(3)
    String email;

    @Index(4)
    boolean emailBound;

    @Index(5)
    String mobNum;

    @Index(6)
    boolean mobNumBound;

    @Index(7)
    String token = "";

    @Index(8)
    String refreshToken = "";

    @NotNullable
    @Index(9)
    int loginType = LoginType2.NORMAL.getCode();

    /**
     * Core size 0, at most one thread, released after 60 idle seconds, with an unbounded queue, so
     * saves run one at a time in submission order.
     */
    private final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * The same task may be queued several times; each run copies whatever the fields hold at that
     * moment, so the last run saves the newest state.
     */
    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            // The class-wide lock keeps one snapshot-and-write from overlapping another, and the
            // copy, not this object, is what gets written.
            synchronized (WacUserInfo.class) {
                WacUserInfo info = new WacUserInfo();
                info.copyFrom(WacUserInfo.this);
                UserInfoStorage.getInstance().save(info);
                Logger2.error(TAG, "<-- SAVE USER -->");
            }
        }
    };

    @Index(10)
    @Optional
    long tokenTime;

    @Index(11)
    @Optional
    long tokenExpire;

    @Index(12)
    @Optional
    long refreshTokenExpire;

    @Index(13)
    @Optional
    public int lastLoginMethod;

    @Index(14)
    @Optional
    String nickName = "";

    public WacUserInfo() {
    }

    /**
     * Builds a freshly signed-in record: tokenTime is the local clock at construction, and
     * loginType and lastLoginMethod both take the given type's code.
     */
    public WacUserInfo(LrAccountResp resp, LoginType2 lt) {
        userName = TextHelper.asString((CharSequence) resp.userName);
        uuid = TextHelper.asString((CharSequence) resp.uuid);
        uid = resp.uid;
        email = TextHelper.asString((CharSequence) resp.email);
        emailBound = resp.emailBound;
        mobNum = TextHelper.asString((CharSequence) resp.mobNum);
        mobNumBound = resp.mobNumBound;
        refreshToken = TextHelper.asString((CharSequence) resp.refreshToken);
        token = TextHelper.asString((CharSequence) resp.token);
        loginType = lt.getCode();
        tokenTime = System.currentTimeMillis();
        tokenExpire = resp.tokenExpire;
        refreshTokenExpire = resp.refreshTokenExpire;
        lastLoginMethod = lt.getCode();
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = TextHelper.asString((CharSequence) nickName);
        saveAsync();
    }

    public String getMobNum() {
        return mobNum;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = TextHelper.asString((CharSequence) mobNum);
        saveAsync();
    }

    public boolean isMobNumBound() {
        return mobNumBound;
    }

    public void setMobNumBound(boolean mobNumBound) {
        this.mobNumBound = mobNumBound;
        saveAsync();
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailBound() {
        return emailBound;
    }

    /**
     * A missing uuid is created on first read, reported as a user change, and saved, so this
     * getter can write to disk.
     */
    public String getUuid() {
        // if no uuid, generate random uuid
        if (TextUtils.isEmpty(uuid)) {
            regenerateUuid();
            saveAsync();
        }
        return uuid;
    }

    public long getUid() {
        return uid;
    }

    public LoginType2 getLoginType() {
        return LoginType2.fromCode(loginType);
    }

    public void setLoginType(LoginType2 lt) {
        loginType = lt.getCode();
        saveAsync();
    }

    /**
     * Copies all fifteen serialized fields but not the executor or save task, which belong to each
     * instance.
     */
    void copyFrom(WacUserInfo copied) {
        userName = copied.userName;
        uuid = copied.uuid;
        uid = copied.uid;
        mobNum = copied.mobNum;
        mobNumBound = copied.mobNumBound;
        email = copied.email;
        emailBound = copied.emailBound;
        token = copied.token;
        refreshToken = copied.refreshToken;
        loginType = copied.loginType;
        tokenTime = copied.tokenTime;
        tokenExpire = copied.tokenExpire;
        refreshTokenExpire = copied.refreshTokenExpire;
        lastLoginMethod = copied.lastLoginMethod;
        nickName = copied.nickName;
    }

    /**
     * Resets identity, tokens and contact fields, but leaves nickName and lastLoginMethod as they
     * were.
     */
    public void clear() {
        userName = "";
        String oldUuid = uuid;
        uuid = "";
        uid = 0;

        token = "";
        refreshToken = "";

        mobNum = "";
        mobNumBound = false;

        email = "";
        emailBound = false;

        loginType = LoginType2.NORMAL.getCode();
        tokenTime = 0L;
        tokenExpire = 0L;
        refreshTokenExpire = 0L;

        // The save is queued before the user-change notice and cache clearing; the notice goes
        // from the old uuid to the empty string.
        saveAsync();

        LoginManager.getInstance().getCache().onUserChange(oldUuid, uuid);
        ImageCache2.clear();
        LoginManager.clearUserInfo();
        Logger2.error(TAG, "<-- logout --> ");
    }

    private void regenerateUuid() {
        String oldUuid = uuid;
        // A random UUID with its dashes removed: 32 hex characters.
        uuid = UUID.randomUUID().toString().replace("-", "");
        LoginManager.getInstance().getCache().onUserChange(oldUuid, uuid);
    }

    synchronized void saveAsync() {
        ioExecutor.execute(saveTask);
    }

    static WacUserInfo loadFromStorage() {
        WacUserInfo info = UserInfoStorage.getInstance().load();
        Logger2.error(TAG, "<-- LOAD " + info + " -->");
        return info;
    }

    /**
     * Returns a JSON string, not a map. "account" and "userId" carry userName and uuid, and
     * "activateEmail" and "activateSMS" carry the bound flags.
     */
    public String toParamMap() {
        return new JsonParams()
                .put("account", userName)
                .put("mobNum", mobNum)
                .put("email", email)
                .put("nickName", nickName)
                .put("uid", uid)
                .put("userId", uuid)
                .put("activateEmail", emailBound)
                .put("activateSMS", mobNumBound)
                .put("token", token)
                .put("tokenExpire", tokenExpire)
                .put("refreshToken", refreshToken)
                .put("refreshTokenExpire", refreshTokenExpire)
                .put("lastLoginMethod", lastLoginMethod)
                .toJsonString();
    }

    @Override
    public String toString() {
        // Set tokens are masked as ***, which keeps them out of the log line that loadFromStorage
        // writes; nickName and lastLoginMethod are not included.
        return "WacUserInfo{" +
                "mUserName='" + userName + '\'' +
                ", mUuid='" + uuid + '\'' +
                ", mUid=" + uid +
                ", mEmail='" + email + '\'' +
                ", mIsEmailBound=" + emailBound +
                ", mMobNum='" + mobNum + '\'' +
                ", mIsMobNumBound=" + mobNumBound +
                ", mToken='" + (TextUtils.isEmpty(token) ? "" : "***") + '\'' +
                ", mRefreshToken='" + (TextUtils.isEmpty(refreshToken) ? "" : "***") + '\'' +
                ", mLoginType=" + loginType +
                ", mIoThread=" + ioExecutor +
                ", mSaveTask=" + saveTask +
                ", mTokenTime=" + tokenTime +
                ", mTokenExpire=" + tokenExpire +
                ", mRefreshTokenExpire=" + refreshTokenExpire +
                '}';
    }

}
