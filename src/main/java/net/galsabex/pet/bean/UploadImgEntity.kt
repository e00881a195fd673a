package net.galsabex.pet.bean

/**
 * Reply of FileUpload.php.
 */
class UploadImgEntity : BaseBean() {
    var pic_url: String = ""
    var upfile: String = ""
}
