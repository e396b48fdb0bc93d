/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

public final class Manifest {
    public final static class permission {

        public static final String C2D_MESSAGE = "calsalor.faceswapcamera.snapphotoeditor.photofilter.permission.C2D_MESSAGE";
    }
}
