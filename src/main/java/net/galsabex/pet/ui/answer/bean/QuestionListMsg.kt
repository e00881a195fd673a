/*
 * Describes a batch of quiz questions: each list entry pairs a Video with a Question, and each
 * Question holds its answer options. The nested classes start with empty strings, empty lists or
 * sentinel numbers rather than nulls.
 */
package net.galsabex.pet.ui.answer.bean

import java.util.ArrayList

import net.galsabex.pet.bean.BaseBean

class QuestionListMsg : BaseBean() {

    var total_question_count: Int = 0    // 题目总数 （取视频）
    var question_type: String = ""
    var list: String = ""
    var question_list: List<ItemData> = ArrayList<ItemData>()

    class ItemData {
        // Default instances mean a freshly built ItemData never has a null video or question.
        var video: Video = Video() //视频
        var question: Question = Question() //问题
    }

    class Video {
        var video_duration: Int = 0 //视频时长 （0为非视频）
        var video_url: String = "" //视频地址
        var video_sign: String = ""  //视频签名
    }

    class Question {
        var question_id: String = "" //问题ID
        /**
         * Defaults to -1, marking a number not yet set.
         */
        var question_number: Int = -1 //问题序号
        var question_title: String = "" //问题标题
        var question_right_answer: String = "" //问题正确答案
        var question_answer_list: ArrayList<QuestionAnswerList> = ArrayList<QuestionAnswerList>() //问题答案
    }


    class QuestionAnswerList {
        var id: String = ""
        var answer: String = "" //问题答案
        var questions_topic_id: String = ""
    }
}
