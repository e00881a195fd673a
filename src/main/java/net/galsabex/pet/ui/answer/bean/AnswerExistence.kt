/*
 * Holds a quiz-existence flag plus TCP and UDP endpoints; every field defaults to zero or an empty
 * string.
 */
package net.galsabex.pet.ui.answer.bean

import net.galsabex.pet.bean.BaseBean

class AnswerExistence:BaseBean() {
     var is_question:Int = 0 //是否存在答题
     var tcp_ip:String = "" //tcp连接地址
     var tcp_port:Int = 0 //tcp端口
     var udp_ip:String = "" //udp连接地址
     var udp_port:Int = 0 //udp端口

}
