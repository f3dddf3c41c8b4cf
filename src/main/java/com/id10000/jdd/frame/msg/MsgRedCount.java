package com.id10000.jdd.frame.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRedCount {

    public int count;
    public static MsgRedCount msgRedCount;
    public List<MsgRedCountListener> list = new ArrayList<>();

    public static MsgRedCount getInstance() {
        if (msgRedCount == null) msgRedCount = new MsgRedCount();
        return msgRedCount;
    }

    public void addMsgRedCountListener(MsgRedCountListener listener) {
        list.add(listener);
    }

    public void removeMsgRedCountListener(MsgRedCountListener listener) {
        list.remove(listener);
    }

    public void sendMsgRedCount(int i) {
        count = i;
        for (MsgRedCountListener listener : list) {
            listener.setRedCount(i);
        }
    }

    public interface MsgRedCountListener {
        void setRedCount(int i);
    }
}
