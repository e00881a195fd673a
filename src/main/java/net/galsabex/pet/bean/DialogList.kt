/*
 * Data class bundling rank, invitation and coupon beans, each defaulting to a new instance.
 */
package net.galsabex.pet.bean

data class DialogList(var rankpet_prize: PetRank = PetRank(),var user_invite: InvitationUser = InvitationUser(),var coupon_package:Coupon = Coupon())
