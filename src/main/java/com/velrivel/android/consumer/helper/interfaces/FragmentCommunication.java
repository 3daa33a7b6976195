package com.velrivel.android.consumer.helper.interfaces;

/**
 * A tab's fragment, told when the user leaves its tab.
 */
public interface FragmentCommunication {
    void searchClear();
}
