package com.jaltevio.lcc.camera.listener;

public interface ClickListener {

    void onClick();
}
