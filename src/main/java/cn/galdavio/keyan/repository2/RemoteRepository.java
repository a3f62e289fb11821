/*
 * Singleton repository that forwards the remote fetch to a RemoteApi. On clearCache it clears that
 * source and drops itself, so the next Companion.getInstance builds a fresh repository.
 */
package cn.galdavio.keyan.repository2;

import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.api.RemoteApi;
import cn.galdavio.keyan.data.bean.RemoteBean;

import kotlin.coroutines.Continuation;

public final class RemoteRepository extends BaseRepository implements RemoteApi {
    public static final RemoteRepository.Companion Companion = new RemoteRepository.Companion();
    private final RemoteApi remoteApi;
    private static RemoteRepository instance;

    public RemoteRepository(RemoteApi remoteApi) {
        super();
        this.remoteApi = remoteApi;
    }

    @Override
    public Object fetchRemote(Continuation<? super Result<RemoteBean>> continuation) {
        // Called as a suspend function from Java: the continuation passes through, and the return
        // value is the source's result or the suspension marker.
        return this.remoteApi.fetchRemote(continuation);
    }

    @Override
    public void clearCache() {
        this.remoteApi.clearCache();
        // The reset follows the source clear, so a later getInstance wraps whatever source it
        // receives at that point.
        instance = null;
    }


    public static final class Companion {
        /**
         * The remoteApi argument is ignored while an instance exists, and the check repeats inside
         * the class lock so racing threads build only one repository.
         */
        public final RemoteRepository getInstance(RemoteApi remoteApi) {
            if (RemoteRepository.getInstance() == null) {
                synchronized (RemoteRepository.class) {
                    if (RemoteRepository.getInstance() == null) {
                        RemoteRepository.setInstance(new RemoteRepository(remoteApi));
                    }
                }
            }

            return RemoteRepository.getInstance();
        }

        private Companion() {
        }
    }

    public static RemoteRepository getInstance() {
        return instance;
    }

    public static void setInstance(RemoteRepository repository) {
        instance = repository;
    }
}
