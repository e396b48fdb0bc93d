/*
 * Plain holder of eight ad flags: six numbered flags default to true and two Google flags to
 * false. The empty constructor keeps the defaults, and the other one sets all eight in field
 * order. toString reports only isFirst and isThird.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

public class FaceSwapeAdClass {

    public boolean isFirst = true;
    public boolean isSecond = true;
    public boolean isThird = true;
    public boolean isFourth = true;
    public boolean isFifth = true;
    public boolean isSixth = true;
    public boolean isGoogle = false;
    public boolean isGoogleBanner = false;

    public FaceSwapeAdClass() {
    }

    public FaceSwapeAdClass(boolean isFirst, boolean isSecond, boolean isThird, boolean isFourth, boolean isFifth, boolean isSixth, boolean isGoogle,boolean isGoogleBanner) {
        this.isFirst = isFirst;
        this.isSecond = isSecond;
        this.isThird = isThird;
        this.isFourth = isFourth;
        this.isFifth = isFifth;
        this.isSixth = isSixth;
        this.isGoogle = isGoogle;
        this.isGoogleBanner=isGoogleBanner;
    }


    @Override
    public String toString() {
        return "1: " + isFirst + " 2: " + isThird;
    }
}
