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
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;

/**
 * Forwards every UserApi call to one remote source; unlike ContentRepository, it keeps no local
 * source.
 */
public final class UserRepository extends BaseRepository implements UserApi {

    public static final UserRepository.Companion Companion = new UserRepository.Companion((DefaultConstructorMarker) null);
    private final UserApi remoteApi;
    private static UserRepository instance;

    @Override
    public Object destroyUser(Continuation<? super Result<DestroyUserMutation.Data>> $super$continuation) {
        return this.remoteApi.destroyUser($super$continuation);
    }

    @Override
    public void clearCache() {
        this.remoteApi.clearCache();
        // After this, getInstance creates a new repository that takes the UserApi passed at that
        // call.
        instance = null;
    }

    @Override
    public Object updateUserName(String $super$name, Continuation<? super Result<UserNameMutation.Data>> $super$continuation) {
        return this.remoteApi.updateUserName($super$name, $super$continuation);
    }

    @Override
    public Object loginWithWeChat(String $super$code, Continuation<? super Result<LoginWithWeChatQuery.Data>> $super$continuation) {
        return this.remoteApi.loginWithWeChat($super$code, $super$continuation);
    }

    @Override
    public Object uploadFile(String $super$url, RequestBody file, Continuation<? super Result<Unit>> $super$continuation) {
        return this.remoteApi.uploadFile($super$url, file, $super$continuation);
    }

    @Override
    public Object getUploadUrl(String s, Continuation<? super Result<GetUploadURLQuery.Data>> $super$continuation) {
        return remoteApi.getUploadUrl(s, $super$continuation);
    }

    @Override
    public Object getLikeList(int $super$size, String $super$cursor, String $super$type, Continuation<? super Result<LikeListQuery.Data>> $super$continuation) {
        return this.remoteApi.getLikeList($super$size, $super$cursor, $super$type, $super$continuation);
    }

    @Override
    public Object loginWithPhone(String $super$mobile, String $super$code, Continuation<? super Result<LoginWithPhoneQuery.Data>> $super$continuation) {
        return this.remoteApi.loginWithPhone($super$mobile, $super$code, $super$continuation);
    }

    @Override
    public Object bindAccount(String $super$account, String $super$code, BindType $super$type, Continuation<? super Result<BindMutation.Data>> $super$continuation) {
        return this.remoteApi.bindAccount($super$account, $super$code, $super$type, $super$continuation);
    }

    @Override
    public Object updateAvatar(String $super$url, Continuation<? super Result<UserAvatarMutation.Data>> $super$continuation) {
        return this.remoteApi.updateAvatar($super$url, $super$continuation);
    }

    @Override
    public Object getPhoneCode(String $super$mobile, Continuation<? super Result<PhoneCodeQuery.Data>> $super$continuation) {
        return this.remoteApi.getPhoneCode($super$mobile, $super$continuation);
    }

    @Override
    public Object getUser(Continuation<? super Result<UserQuery.Data>> $super$continuation) {
        return this.remoteApi.getUser($super$continuation);
    }

    @Override
    public Object getLikeListPaged(int $super$size, String $super$cursor, String $super$type, Continuation<? super Result<LikeListQuery.Data>> $super$continuation) {
        // Takes the same arguments as getLikeList, with the cursor passed through unchanged to the
        // remote source.
        return this.remoteApi.getLikeListPaged($super$size, $super$cursor, $super$type, $super$continuation);
    }

    public UserRepository(UserApi remoteApi) {
        super();
        this.remoteApi = remoteApi;
    }

    public static final class Companion {
        /**
         * remoteApi is used only on the first call or after clearCache; later calls return the
         * existing instance and ignore it.
         */
        public final UserRepository getInstance(UserApi  remoteApi) {
            if (UserRepository.getInstance() == null) {
                synchronized (UserRepository.class) {
                    if (UserRepository.getInstance() == null) {
                        setInstance(new UserRepository(remoteApi));
                    }
                }
            }

            UserRepository instance = UserRepository.getInstance();
            return instance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static UserRepository getInstance() {
        return instance;
    }

    public static void setInstance(UserRepository instance) {
        UserRepository.instance = instance;
    }
}
