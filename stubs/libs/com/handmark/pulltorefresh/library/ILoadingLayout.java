// Stand-in for Android-PullToRefresh's ILoadingLayout: the texts a header/footer shows while pulling.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
