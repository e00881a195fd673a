/*
 * Groups one foster family's detail: environment, bound days, evaluations, services, images and
 * notice text, with the family's own FosterFamily record nested inside.
 */
package net.galsabex.pet.bean

class FosterFamilyDetail {
    var ambient = ArrayList<Ambient>()
    var bind_days = ArrayList<String>()
    var foster_evaluate = ArrayList<Evaluate>()
    var foster_family_user_info = FosterFamily()
    var foster_service = ArrayList<FosterService>()
    var other_service = ArrayList<OtherService>()
    var images = ArrayList<FosterFamilyImage>()
    var know = ""
    var need_to_know = ""
    var family_id = ""
}
