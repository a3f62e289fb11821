/*
 * Defines a GraphQL query that sends one code string to the server's loginWithThird field, with
 * the type fixed to apple, and reads back a user built from the userNode fragment. The outer class
 * holds the variables, operation id, minified document and name. Its parse and composeRequestBody
 * overloads all end in Apollo's SimpleOperationResponseParser and OperationRequestBodyComposer.
 * Parsing runs top-down: Data.invoke reads the loginWithThird object, LoginWithThird.invoke reads
 * __typename and then calls Fragments.invoke, which passes the same reader to UserNode.invoke.
 * Marshalling walks the same nesting, with each level writing its fields through its own
 * marshaller.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UserNode

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class LoginWithAppleQuery(val code: String) : Query<LoginWithAppleQuery.Data, LoginWithAppleQuery.Data, Operation.Variables> {
    /**
     * Transient, so Java serialization of the query skips this anonymous object; the object reads
     * code from the enclosing instance on every call rather than keeping its own copy.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a new map on each call with the single key "code", which must match the $code
        // variable declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> {
            var result = mutableMapOf<String, Any>()
            result["code"] = code
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes the same value under the same name when the request body is composed.
            return InputFieldMarshaller { writer -> writer.writeString("code", code) }
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Returns its argument unchanged, because Data serves as both the parsed type and the wrapped
     * type.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return Data.Mapper()
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * The parser builds Data through responseFieldMapper, so every parse overload ends up in
     * Data.Mapper.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into an okio Buffer, which is a BufferedSource, so this overload reuses
        // the source-based path.
        val buffer = Buffer()
        buffer.write(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // Without explicit adapters, the default ScalarTypeAdapters.DEFAULT set is used.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // false and true are autoPersistQueries and withQueryDocument, so by default the full
        // document is sent without automatic persisted queries.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    data class Data(val loginWithThird: LoginWithThird) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], loginWithThird.marshaller())
            }
        }

        

        companion object {
            /**
             * The arguments map fixes type to apple and binds code to the operation variable of
             * that name through kind Variable; false declares the field non-nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("loginWithThird", "loginWithThird", mapOf(
                    "type" to "apple",
                    "code" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "code"
                    )
                ), false, null)
            )

            

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }

            

            /**
             * The !! throws NullPointerException if the reader returns null for loginWithThird.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readObject<LoginWithThird>(RESPONSE_FIELDS[0], { objectReader: ResponseReader ->
                    LoginWithThird.invoke(objectReader)
                })!!)
            }
        }
    }

    /**
     * __typename defaults to "User", the type the userNode fragment is declared on.
     */
    data class LoginWithThird(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Fragment fields go into the same writer right after __typename, because they sit
                // at the same level in the response.
                fragments.marshaller().marshal(writer)
            }
        }

        

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            

            fun Mapper(): ResponseFieldMapper<LoginWithThird> {
                return ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }

            

            operator fun invoke(reader: ResponseReader): LoginWithThird {
                // Fragments reads from the same reader, not a nested object, because the spread
                // fields share this object's level.
                return LoginWithThird(reader.readString(RESPONSE_FIELDS[0])!!, Fragments.invoke(reader))
            }
        }

        data class Fragments(val userNode: UserNode) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(userNode.marshaller())
                }
            }

            

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader ->
                        invoke(reader)
                    }
                }

                

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! throws NullPointerException if readFragment yields null for the
                    // userNode fragment.
                    return Fragments(reader.readFragment<UserNode>(RESPONSE_FIELDS[0]) { fragmentReader ->
                        UserNode.invoke(fragmentReader)
                    }!!)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() for the request composer to send along with, or in place of,
         * the document.
         */
        const val OPERATION_ID = "ef8e9e147167c2ac4aa95b8be9aee7e417f53192d825ea6ef28780b28c5d33f2"

        /**
         * Minified once when the companion is initialised; field names under loginWithThird must
         * stay in step with the RESPONSE_FIELDS arrays, since the mappers read the response by
         * those names.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
        query LoginWithApple(${'$'}code: String!) {
          loginWithThird(type: apple, code: ${'$'}code) {
            __typename
            ...userNode
          }
        }
        fragment userNode on User {
          __typename
          _id
          name
          gender
          avatar
          likeCount
          blocked
          createdAt
          token
          auth
        }
        """.trimIndent())

        /**
         * Must match the operation name "LoginWithApple" declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "LoginWithApple"
            }
        }
    }
}
