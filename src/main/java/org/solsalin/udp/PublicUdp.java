/*
 * Uploads files through FileUdp and forwards the events to a caller's listener. The list form
 * uploads one file at a time, starting the next only after the previous one succeeds.
 */
package org.solsalin.udp;

import java.util.List;

import org.solsalin.entity.FileEntity;
import org.solsalin.inface.FileCallbackInterFace;

public class PublicUdp {
    private static PublicUdp http;

    public static PublicUdp get() {
        if (http == null) {
            http = new PublicUdp();
        }
        return http;
    }

    /**
     * Recursive. It reports position i, uploads item i keyed by its guid, stores the returned URL
     * as its netpath, then calls itself with i+1. When i reaches the size it calls success() once.
     * For three files the listener sees positions 0, 1, 2 and then success; an empty list gives
     * success at once. A failure stops the chain and later files stay unsent. Progress is per
     * file, not over the whole list.
     */
    public void UploadFile(List<FileEntity> list, int i, FileCallbackInterFace fileCallbackInterFace) {
        if (i < list.size()) {
            fileCallbackInterFace.position(i);
            FileUdp.AtUploadFile(list.get(i).getGuid() + "", list.get(i).getLocalpath(), new FileCallbackInterFace() {
                @Override
                public void success(String fileUrl) {
                    super.success(fileUrl);
                    list.get(i).setNetpath(fileUrl);
                    UploadFile(list, i + 1, fileCallbackInterFace);
                }

                @Override
                public void progress(int percent) {
                    super.progress(percent);
                    fileCallbackInterFace.progress(percent);
                }

                @Override
                public void fail() {
                    fileCallbackInterFace.fail();
                }
            });
        } else {
            fileCallbackInterFace.success();
        }
    }
    /**
     * Forwards progress, the URL on success, and only the no-argument fail.
     */
    public void UploadFile(String key,String localpath,FileCallbackInterFace fileCallbackInterFace){
        FileUdp.AtUploadFile(key,localpath,new FileCallbackInterFace(){
            @Override
            public void progress(int percent) {
                super.progress(percent);
                fileCallbackInterFace.progress(percent);
            }

            @Override
            public void success(String fileUrl) {
                super.success(fileUrl);
                    fileCallbackInterFace.success(fileUrl);
            }

            @Override
            public void fail() {
                fileCallbackInterFace.fail();
            }
        });
    }
}
