package cn.galdavio.keyan.repository.api;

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

import k.r;

import kotlin.coroutines.Continuation;

import l.f0;

/**
 * Suspend functions as seen from Java; each Result comes back through its continuation.
 */
public interface UserApi extends ClearableApi {

    // Default-argument bridge; bits of defaultMask mark the arguments left at their defaults.
    public static final class DefaultImpls {
        /**
         * fileType defaults to "avatar" when bit 1 is set. The continuation never has a default.
         */
        public static Object getUploadUrl$default(UserApi userApi, String fileType, Continuation continuation, int defaultMask, Object superCall) {
            // A super call cannot use default arguments, so it is rejected here.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUploadUrl");
            }
            if ((defaultMask & 1) != 0) {
                fileType = "avatar";
            }
            return userApi.getUploadUrl(fileType, continuation);
        }
    }

    Object bindAccount(String account, String code, BindType bindType, Continuation<? super Result<BindMutation.Data>> continuation);

    Object destroyUser(Continuation<? super Result<DestroyUserMutation.Data>> continuation);

    Object getLikeList(int page, String cursor, String type, Continuation<? super Result<LikeListQuery.Data>> continuation);

    /**
     * Same parameters as getLikeList.
     */
    Object getLikeListPaged(int page, String cursor, String type, Continuation<? super Result<LikeListQuery.Data>> continuation);

    Object getPhoneCode(String phone, Continuation<? super Result<PhoneCodeQuery.Data>> continuation);

    Object getUploadUrl(String fileType, Continuation<? super Result<GetUploadURLQuery.Data>> continuation);

    Object getUser(Continuation<? super Result<UserQuery.Data>> continuation);

    Object loginWithPhone(String phone, String code, Continuation<? super Result<LoginWithPhoneQuery.Data>> continuation);

    Object loginWithWeChat(String code, Continuation<? super Result<LoginWithWeChatQuery.Data>> continuation);

    Object updateAvatar(String avatarUrl, Continuation<? super Result<UserAvatarMutation.Data>> continuation);

    Object updateUserName(String userName, Continuation<? super Result<UserNameMutation.Data>> continuation);

    Object uploadFile(String url, f0 body, Continuation<? super Result<r>> continuation);
}
