package app.nav;

import android.app.Activity;

import f.a.b.c_2;
import f.a.c.b.a_2;

public class DownloadImageInvocation extends a_2 {

    public DownloadImageInvocation(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object g(Object[] arguments) {
        // Slot order is activity, imgUrl, callback, join point. It must match the array built in
        // ImageDownloader.e.
        Activity activity = (Activity) this.a[0];
        String imgUrl = (String) this.a[1];
        DownloadCallback callBack = (DownloadCallback) this.a[2];
        c_2 thisJoinPoint = (c_2) this.a[3];
        ImageDownloader.saveImageToGallery(activity, imgUrl, callBack, thisJoinPoint);
        return null;
    }

}
