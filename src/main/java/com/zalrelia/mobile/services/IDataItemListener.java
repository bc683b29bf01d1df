/*
 * A handler that claims a data item path through match and then processes that item's DataMap.
 */
package com.zalrelia.mobile.services;

import com.google.android.gms.wearable.DataMap;

public interface IDataItemListener {

    boolean match(String key);
    void process(DataMap item);
}
