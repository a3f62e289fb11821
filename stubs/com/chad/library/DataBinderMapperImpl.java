// Stand-in for com.chad.library.DataBinderMapperImpl (the mapper generated for BaseRecyclerViewAdapterHelper), which Maven Central does not serve.
package com.chad.library;

/**
 * This module has no binding layouts either, so it binds nothing.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
