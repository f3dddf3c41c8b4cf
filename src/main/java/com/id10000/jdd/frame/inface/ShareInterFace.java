package com.id10000.jdd.frame.inface;

public abstract class ShareInterFace {

    public void share() {

    }

    public void onComplete() {

    }
    public void onRedComplete() {

    }
    public void onError() {

    }

    public void onCancel() {

    }
}
