/*
 * Singleton user repository that forwards login, verification-code, account-binding, profile,
 * like-list, upload and account-deletion calls to one remote UserApi. Every data method is a
 * Kotlin suspend function called from Java. It hands the caller's Continuation to the source and
 * returns what the source returns. clearCache clears the source and drops the singleton, so
 * Companion.getInstance must run again, with a source, before the next use.
 */
package cn.galdavio.keyan.repository2;

import cn.galdavio.keyan.apolloserver.BindMutation;
import cn.galdavio.keyan.apolloserver.DestroyUserMutation;
import cn.galdavio.keyan.apolloserver.GetUploadURLQuery;
import cn.galdavio.keyan.apolloserver.LikeListQuery;
import cn.galdavio.keyan.apolloserver.LoginWithPhoneQuery;
import cn.galdavio.keyan.apolloserver.LoginWithWeChatQuery;
import cn.galdavio.keyan.apolloserver.PhoneCodeQuery;
import cn.galdavio.keyan.apolloserver.UserAvatarMutation;
import cn.galdavio.keyan.apolloserver.UserNameMutation;
import cn.galdavio.keyan.apolloserver.UserQuery;
import cn.galdavio.keyan.apolloserver.type.BindType;
import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.api.UserApi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

public final class UserRepository extends BaseRepository implements UserApi {

    public static final UserRepository.Companion Companion = new UserRepository.Companion();
    /**
     * The only delegate; no method here changes arguments or results.
     */
    private final UserApi remoteApi;
    private static UserRepository instance;

    @Override
    public Object destroyUser(Continuation<? super Result<DestroyUserMutation.Data>> continuation) {
        // Returns the deletion result unchanged and clears nothing itself; clearCache is a
        // separate call.
        return this.remoteApi.destroyUser(continuation);
    }

    @Override
    public void clearCache() {
        this.remoteApi.clearCache();
        // After this, the static getInstance returns null until Companion.getInstance runs again.
        instance = null;
    }

    @Override
    public Object updateUserName(String userName, Continuation<? super Result<UserNameMutation.Data>> continuation) {
        return this.remoteApi.updateUserName(userName, continuation);
    }

    @Override
    public Object loginWithWeChat(String code, Continuation<? super Result<LoginWithWeChatQuery.Data>> continuation) {
        // The authorization code passes to the remote WeChat login unchanged.
        return this.remoteApi.loginWithWeChat(code, continuation);
    }

    @Override
    public Object uploadFile(String url, RequestBody body, Continuation<? super Result<Unit>> continuation) {
        // The url and body go to the source as given. A success carries only Unit, so the Result's
        // status is the only information returned.
        return this.remoteApi.uploadFile(url, body, continuation);
    }

    @Override
    public Object getUploadUrl(String fileType, Continuation<? super Result<GetUploadURLQuery.Data>> continuation) {
        // fileType is passed as a plain string, with no check here.
        return remoteApi.getUploadUrl(fileType, continuation);
    }

    @Override
    public Object getLikeList(int size, String cursor, String type, Continuation<? super Result<LikeListQuery.Data>> continuation) {
        // size, cursor and type pass through as given. getLikeListPaged takes the same arguments
        // but is forwarded to its own remote method.
        return this.remoteApi.getLikeList(size, cursor, type, continuation);
    }

    @Override
    public Object loginWithPhone(String phone, String code, Continuation<? super Result<LoginWithPhoneQuery.Data>> continuation) {
        // Both arguments pass through together, with no format check on phone here.
        return this.remoteApi.loginWithPhone(phone, code, continuation);
    }

    @Override
    public Object bindAccount(String account, String code, BindType type, Continuation<? super Result<BindMutation.Data>> continuation) {
        // The BindType value goes to the source with the account and code, all unchanged.
        return this.remoteApi.bindAccount(account, code, type, continuation);
    }

    @Override
    public Object updateAvatar(String url, Continuation<? super Result<UserAvatarMutation.Data>> continuation) {
        return this.remoteApi.updateAvatar(url, continuation);
    }

    @Override
    public Object getPhoneCode(String phone, Continuation<? super Result<PhoneCodeQuery.Data>> continuation) {
        return this.remoteApi.getPhoneCode(phone, continuation);
    }

    @Override
    public Object getUser(Continuation<? super Result<UserQuery.Data>> continuation) {
        return this.remoteApi.getUser(continuation);
    }

    @Override
    public Object getLikeListPaged(int size, String cursor, String type, Continuation<? super Result<LikeListQuery.Data>> continuation) {
        // Same parameters as getLikeList but a separate remote method, so the source decides how
        // the two differ.
        return this.remoteApi.getLikeListPaged(size, cursor, type, continuation);
    }

    public UserRepository(UserApi remoteApi) {
        super();
        this.remoteApi = remoteApi;
    }

    public static final class Companion {
        public final UserRepository getInstance(UserApi  remoteApi) {
            // The outer check avoids the lock once the instance is built. The inner check, under
            // the class lock, keeps two racing threads from each creating one.
            if (UserRepository.getInstance() == null) {
                synchronized (UserRepository.class) {
                    if (UserRepository.getInstance() == null) {
                        setInstance(new UserRepository(remoteApi));
                    }
                }
            }

            // Returns the existing instance even when a different remoteApi was passed in.
            return UserRepository.getInstance();
        }

        private Companion() {
        }
    }

    public static UserRepository getInstance() {
        return instance;
    }

    public static void setInstance(UserRepository instance) {
        UserRepository.instance = instance;
    }
}
