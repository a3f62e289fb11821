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
import cn.galdavio.keyan.core.model.result.ApiResult;
import cn.galdavio.keyan.repository.api.UserApi;

import k.r;
import k.u.d_2;
import k.x.d.g_2;

import l.f0;

/**
 * Forwards every UserApi call to one remote source; unlike ContentRepository, it keeps no local
 * source.
 */
public final class UserRepository extends BaseRepository implements UserApi {

    public static final UserRepository.Companion Companion = new UserRepository.Companion((g_2) null);
    private final UserApi remoteApi;
    private static UserRepository instance;

    @Override
    public Object destroyUser(d_2<? super ApiResult<DestroyUserMutation.Data>> $super$continuation) {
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
    public Object updateUserName(String $super$name, d_2<? super ApiResult<UserNameMutation.Data>> $super$continuation) {
        return this.remoteApi.updateUserName($super$name, $super$continuation);
    }

    @Override
    public Object loginWithWeChat(String $super$code, d_2<? super ApiResult<LoginWithWeChatQuery.Data>> $super$continuation) {
        return this.remoteApi.loginWithWeChat($super$code, $super$continuation);
    }

    @Override
    public Object uploadFile(String $super$url, f0 file, d_2<? super ApiResult<r>> $super$continuation) {
        return this.remoteApi.uploadFile($super$url, file, $super$continuation);
    }

    @Override
    public Object getUploadUrl(String s, d_2<? super ApiResult<GetUploadURLQuery.Data>> $super$continuation) {
        return remoteApi.getUploadUrl(s, $super$continuation);
    }

    @Override
    public Object getLikeList(int $super$targetType, String $super$targetId, String $super$cursor, d_2<? super ApiResult<LikeListQuery.Data>> $super$continuation) {
        return this.remoteApi.getLikeList($super$targetType, $super$targetId, $super$cursor, $super$continuation);
    }

    @Override
    public Object loginWithPhone(String $super$mobile, String $super$code, d_2<? super ApiResult<LoginWithPhoneQuery.Data>> $super$continuation) {
        return this.remoteApi.loginWithPhone($super$mobile, $super$code, $super$continuation);
    }

    @Override
    public Object bindAccount(String $super$openId, String $super$unionId, BindType $super$type, d_2<? super ApiResult<BindMutation.Data>> $super$continuation) {
        return this.remoteApi.bindAccount($super$openId, $super$unionId, $super$type, $super$continuation);
    }

    @Override
    public Object updateAvatar(String $super$url, d_2<? super ApiResult<UserAvatarMutation.Data>> $super$continuation) {
        return this.remoteApi.updateAvatar($super$url, $super$continuation);
    }

    @Override
    public Object getPhoneCode(String $super$mobile, d_2<? super ApiResult<PhoneCodeQuery.Data>> $super$continuation) {
        return this.remoteApi.getPhoneCode($super$mobile, $super$continuation);
    }

    @Override
    public Object getUser(d_2<? super ApiResult<UserQuery.Data>> $super$continuation) {
        return this.remoteApi.getUser($super$continuation);
    }

    @Override
    public Object getLikeListPaged(int $super$targetType, String $super$targetId, String $super$cursor, d_2<? super ApiResult<LikeListQuery.Data>> $super$continuation) {
        // Takes the same arguments as getLikeList, with the cursor passed through unchanged to the
        // remote source.
        return this.remoteApi.getLikeListPaged($super$targetType, $super$targetId, $super$cursor, $super$continuation);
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

        public Companion(g_2 $constructor_marker) {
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
