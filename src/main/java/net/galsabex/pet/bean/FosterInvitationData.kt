/*
 * Holds an invitation summary: free count, friend total and the invited friends list.
 */
package net.galsabex.pet.bean

class FosterInvitationData :BaseBean(){
    var free_num = 0   //免费数量
    var friend_count = 0  //邀请人总数量
    var list= ArrayList<FosterInvitationFriend>()  //邀请人列表
}
