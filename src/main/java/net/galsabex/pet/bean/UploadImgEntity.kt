/*
 * info starts as a zero-size InfoBean, so width and height read 0 until the reply fills them.
 */
package net.galsabex.pet.bean

/**
 * Reply of FileUpload.php.
 */
class UploadImgEntity : BaseBean() {
    var pic_url: String = ""
    var upfile: String = ""
    var info: InfoBean = InfoBean()

    /**
     * Size of the uploaded image.
     */
    class InfoBean {
        var width: Int = 0
        var height: Int = 0
    }
}
