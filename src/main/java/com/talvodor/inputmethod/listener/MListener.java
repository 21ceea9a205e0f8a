package com.talvodor.inputmethod.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every broadcast reaches all registered listeners, and each receiver picks out its own cls and
 * type.
 */
public class MListener {

    public static MListener listenerManager;

    private List<IListener> iListenerList;

    public static MListener getInstance() {
        if( listenerManager == null) {
            listenerManager = new MListener();
        }

        return listenerManager ;
    }

    public MListener(){
        // CopyOnWriteArrayList lets listeners register or unregister inside a callback. A
        // broadcast already running keeps iterating the list it started with.
        iListenerList =  new CopyOnWriteArrayList<>();
    }

    public void regListener(IListener listener){
        iListenerList.add(listener);
    }

    public void unRegisterListener(IListener listener){
        if(iListenerList.contains(listener)){
            iListenerList.remove(listener);
        }
    }

    public void unAllRegisterListener(){
        iListenerList =  new CopyOnWriteArrayList<>();
    }

    public void sendBroadcast(Class cls, int type, String msg){
        for(IListener iListener : iListenerList){
            iListener.callback(cls, type, msg);
        }
    }
}
