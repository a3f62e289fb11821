// Stand-in for Skeleton (com.ethanhua:skeleton), which Maven Central does not serve.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void hide();
}
