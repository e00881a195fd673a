/*
 * Carries a question result: status code, revive count, outcome, winnings, correct answer id and a
 * per-answer count list.
 */
package net.galsabex.pet.ui.answer.bean

import java.util.ArrayList

class GetQuestionResultMsg {

    var ptype: String = ""    // 起对包类型（5-答题开始）
    /**
     * Starts at -1, outside the listed codes 1 to 5, so an unset code stays distinguishable.
     */
    var code: Int = -1      // 状态码 （1，服务器维护中;2消息格式不正确;3未查到指定答题;4未登录;5当前无答题活动）
    var resurrection_number: Int = 0      // 复活次数
    var question_isover: String = ""  //答题状态
    var answer_status: String = ""      // 答题结果
    var get_money: String = ""    // 获得金额
    var right_answer_id: String = ""  //正确答案
    var answer_person_list:List<AnswerPersonListBean> = ArrayList()
     class AnswerPersonListBean(){
        var id:String=""
        var number:Int=0
    }

}
