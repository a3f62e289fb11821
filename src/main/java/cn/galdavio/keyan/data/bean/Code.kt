/*
 * Plain non-null holder of an int ok value plus a code string and an error string.
 */
package cn.galdavio.keyan.data.bean

data class Code(
    val ok:Int,
    val code:String,
    val error:String
)
