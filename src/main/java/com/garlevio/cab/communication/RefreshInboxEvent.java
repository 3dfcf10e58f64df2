/*
 * Event that carries a final Bundle along with a request to refresh the inbox.
 */
package com.garlevio.cab.communication;

import android.os.Bundle;

public class RefreshInboxEvent extends Event{

    public final Bundle mData;
    public RefreshInboxEvent(Bundle data){
        mData = data;
    }
}
