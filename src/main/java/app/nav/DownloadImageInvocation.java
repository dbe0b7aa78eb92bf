package app.nav;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadImageInvocation extends AroundClosure {

    public DownloadImageInvocation(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        // Slot order is activity, imgUrl, callback, join point. It must match the array built in
        // ImageDownloader.downloadToGallery.
        Activity activity = (Activity) this.state[0];
        String imgUrl = (String) this.state[1];
        DownloadCallback callBack = (DownloadCallback) this.state[2];
        JoinPoint thisJoinPoint = (JoinPoint) this.state[3];
        ImageDownloader.saveImageToGallery(activity, imgUrl, callBack, thisJoinPoint);
        return null;
    }

}
