package com.velrivel.android.consumer.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener for lists that load more at their end. The recipe grid pages from its scroll
 * view's listener instead and only names this type.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
}
