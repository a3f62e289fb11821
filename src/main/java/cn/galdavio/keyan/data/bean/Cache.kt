/*
 * Holds a JSON string under a key, and the companion builds the keys. For example, category id 5
 * gives key_post_cate=5.
 */
package cn.galdavio.keyan.data.bean

data class Cache(
		val key: String,
		val json: String
) {
	companion object {
		const val KEY_CATEGORIES = "key_categories"

		fun getPostCateKey(cateId: Int): String {
			return "key_post_cate=$cateId"
		}
	}
}
