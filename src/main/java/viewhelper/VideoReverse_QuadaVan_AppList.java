package viewhelper;

/**
 * One app entry from the server's app lists. Fields are set only in the constructor, and callers
 * get them through getters.
 */
public class VideoReverse_QuadaVan_AppList
{

    int Code;
    String Title;
    String PackgeName;
    String ImgPath;
    String ButtonColor;

    public VideoReverse_QuadaVan_AppList(int code, String title, String packgeName, String imgPath, String buttonColor)
    {
        Code = code;
        Title = title;
        PackgeName = packgeName;
        ImgPath = imgPath;
        ButtonColor = buttonColor;
    }

    public int getCode() {
        return Code;
    }

    public String getTitle() {
        return Title;
    }

    public String getPackgeName() {
        return PackgeName;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getButtonColor() {
        return ButtonColor;
    }

}
