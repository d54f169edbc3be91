/*
 * Contract for an owner that exposes its DrawerLayoutOwnerProxy and handles a module of type K.
 */
package com.jaltevio.lcc.view.drawer;

public interface DrawerOwnerProxyImpl<T, K> {

    DrawerLayoutOwnerProxy<T, K> getDrawerOwnerProxy();

    void handleDrawerProxy(K module);

}
