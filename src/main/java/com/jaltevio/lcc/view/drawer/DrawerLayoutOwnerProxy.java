/*
 * Lets an owner send data and open or close requests to a drawer it does not hold;
 * DrawerLayoutProxy.attachOwner installs the listener, and until then every call is dropped.
 */
package com.jaltevio.lcc.view.drawer;

public class DrawerLayoutOwnerProxy<T, K> {

    private OwnerProxyListener<T, K> ownerProxyListener;

    /**
     * A later call replaces the earlier listener, and passing null makes the proxy a no-op again.
     */
    public void setOwnerProxyListener(OwnerProxyListener<T, K> ownerProxyListener) {
        this.ownerProxyListener = ownerProxyListener;
    }

    public void launchData(T data, K type) {
        if (null != ownerProxyListener) {
            ownerProxyListener.launchData(data, type);
        }
    }

    public void openDrawer() {
        if (null != ownerProxyListener) {
            ownerProxyListener.openDrawer();
        }
    }

    public void closeDrawer() {
        if (null != ownerProxyListener) {
            ownerProxyListener.closeDrawer();
        }
    }


    public interface OwnerProxyListener<T, K> {

        void launchData(T data, K type);

        void openDrawer();

        void closeDrawer();
    }
}
