/*
 * Decoded getsysConfig data: one image URL, empty when absent.
 */
package com.meldemex.qpgdj.newactivity.bean

class SysDouKuaiConfigBean {
    var kefulinkimg = ""//联系客服开通的图片
}
