/*
 * One getpromo row decoded by Gson; money arrives as text.
 */
package com.meldemex.qpgdj.newactivity.bean

class PromoDouKuaiBean {
    var nickname = ""
    var money = ""
    var createtime = ""
}
