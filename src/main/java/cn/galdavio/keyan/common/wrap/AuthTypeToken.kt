/*
 * Subclasses Gson's TypeToken so that the erased type ArrayList<BindType> is kept at runtime for
 * deserialization.
 */
package cn.galdavio.keyan.common.wrap

import cn.galdavio.keyan.apolloserver.type.BindType
import com.google.gson.reflect.TypeToken

internal class AuthTypeToken : TypeToken<ArrayList<BindType>>()
