/*
 * Singleton that hands out the comment, remote and user APIs by asking each repository Companion's
 * getInstance for an instance built from data-source instances on every call. clearAllCaches runs
 * those getters again and clears the cache of each result.
 */
package cn.galdavio.keyan.repository;

import cn.galdavio.keyan.repository.api.CommentApi;
import cn.galdavio.keyan.repository.api.RemoteApi;
import cn.galdavio.keyan.repository.api.UserApi;
import cn.galdavio.keyan.repository2.ContentRepository;
import cn.galdavio.keyan.repository2.RemoteRepository;
import cn.galdavio.keyan.repository2.UserRepository;
import cn.galdavio.keyan.data.source.local.NewsLocalDataSource;
import cn.galdavio.keyan.data.source.remote.ConfigRemoteDataSource;
import cn.galdavio.keyan.data.source.remote.NewsRemoteDataSource;
import cn.galdavio.keyan.data.source.remote.UserRemoteDataSource;

public final class ApiManager {
    public static final ApiManager INSTANCE = new ApiManager();

    private ApiManager() {
    }

    /**
     * Clears in the order comment, remote, user; each getter is called afresh, so the instance
     * cleared is whatever getInstance returns at that moment.
     */
    public final void clearAllCaches() {
        getCommentApi().clearCache();
        getRemoteApi().clearCache();
        getUserApi().clearCache();
    }

    public final CommentApi getCommentApi() {
        // The content repository takes both a remote and a local news source, while the other two
        // repositories each take one remote source.
        return ContentRepository.Companion.getInstance(NewsRemoteDataSource.Companion.getInstance(), NewsLocalDataSource.Companion.getInstance());
    }

    public final RemoteApi getRemoteApi() {
        return RemoteRepository.Companion.getInstance(ConfigRemoteDataSource.Companion.getInstance());
    }

    public final UserApi getUserApi() {
        return UserRepository.Companion.getInstance(UserRemoteDataSource.Companion.getInstance());
    }
}
