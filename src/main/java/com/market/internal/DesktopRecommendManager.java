package com.market.internal;

import b.b.c.f;
import b.b.c.g;

import com.market.sdk.IDesktopRecommendResponse;

import java.util.HashSet;
import java.util.Set;

public class DesktopRecommendManager {
    // 正在加载的文件夹ID
    public static Set<Long> folderIds = new HashSet<Long>();

    /**
     * Returns the shared set itself, so callers see its current contents and changes made to it.
     */
    public static Set getFolderIds(){
        return folderIds;
    }

    /**
     * Remote callback. It removes its folder id from folderIds before forwarding, on both success
     * and failure, so the id is cleared even when the callback is null.
     */
    public static class DesktopRecomendResponse extends IDesktopRecommendResponse.Stub {
        public long mFolderId;
        public f mCallback;

        public DesktopRecomendResponse(long id, f callback) {
            mFolderId = id;
            mCallback = callback;
        }

        @Override
        public void onLoadFailed() {
            folderIds.remove(mFolderId);
            if (mCallback != null) {
                mCallback.onLoadFailed();
            }
        }

        @Override
        public void onLoadSuccess(g item) {
            folderIds.remove(mFolderId);
            if (mCallback != null) {
                mCallback.onLoadSuccess(item);
            }
        }
    }
}
