/*
 * Holds one app entry from the server's app lists: code, title, package name, image path and
 * button color, set in the constructor and read through getters.
 */
package viewhelper;

public class VideoReverse_QuadaVan_AppList
{

    int Code;
    String Title;
    String PackageName;
    String ImgPath;
    String ButtonColor;

    /**
     * Stores values as given; convertAppList passes a title already decoded from HTML.
     */
    public VideoReverse_QuadaVan_AppList(int code, String title, String packageName, String imgPath, String buttonColor)
    {
        Code = code;
        Title = title;
        PackageName = packageName;
        ImgPath = imgPath;
        ButtonColor = buttonColor;
    }

    public int getCode() {
        return Code;
    }

    public String getTitle() {
        return Title;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getButtonColor() {
        return ButtonColor;
    }

}
