package cn.galdavio.keyan.ui.base.activity;

/**
 * 标记Activity为使用WebView的页面
 */
public interface WebActivityMarker {
}
