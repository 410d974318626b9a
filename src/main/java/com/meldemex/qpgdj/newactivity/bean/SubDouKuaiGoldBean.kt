/*
 * One getSubGold row decoded by Gson; gold arrives as text.
 */
package com.meldemex.qpgdj.newactivity.bean

class SubDouKuaiGoldBean {
    var nickname = ""
    var gold = ""
    var createtime = ""
}
