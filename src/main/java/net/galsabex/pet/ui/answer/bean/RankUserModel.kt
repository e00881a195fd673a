/*
 * Reply shape for the ranking and winner lists. Every property has a default, so a field missing
 * from the reply keeps an empty string, an empty list or an empty nested object.
 */
package net.galsabex.pet.ui.answer.bean

/**
 * 答题排行榜 / 获奖名单（questions/get_winner_list 等）：code、message 与人数都是字符串
 */
class RankUserModel {
    var code: String = ""
    var message: String = ""
    var winner_count: String = ""
    var list: List<RankInfo> = ArrayList()

    class RankInfo {
        var user: UserBean = UserBean()
        var prize_type: String = ""    // 1 现金 2 奖品
        var prize: String = ""
        var bonus: String = ""
    }

    class UserBean {
        var avatar: String = ""
        var nick_name: String = ""
    }
}
