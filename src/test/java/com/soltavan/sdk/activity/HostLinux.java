// Robolectric leaves libcore's Os.dup2 a no-op on the host JVM; GifDrawable(Resources, int) hands its
// resource's file to the GIF decoder through it, so this makes it the JDK's own dup2
// (register it with @Config(shadows = HostLinux.class)).
package com.soltavan.sdk.activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class HostLinux extends ShadowLinux {

    @Implementation
    protected FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ReflectiveOperationException {
        FileDescriptor target = (FileDescriptor) Class.forName("sun.nio.ch.IOUtil").getMethod("newFD", int.class).invoke(null, newFd);
        Method dup = Class.forName("sun.nio.ch.FileDispatcherImpl").getDeclaredMethod("dup0", FileDescriptor.class, FileDescriptor.class);
        dup.setAccessible(true);
        dup.invoke(null, oldFd, target);
        return target;
    }
}
