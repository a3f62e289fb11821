/*
 * Wraps a GraphQL query that sends a phone number and a code as the variables phone and code, and
 * reads back a loginWithPhone object whose fields come from the userNode fragment. To build a
 * request, composeRequestBody hands this query, with its queryDocument, operationId and variables,
 * to OperationRequestBodyComposer. Response bytes go through parse into
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data. Data reads the
 * loginWithPhone object into LoginWithPhone, which reads __typename and then passes the same
 * reader to Fragments to build a UserNode. The marshaller methods walk the same tree the other
 * way, writing each object back out.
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

/**
 * Being a data class, two instances with the same phone and code are equal; neither value is
 * checked for emptiness here.
 */
data class LoginWithPhoneQuery(val phone: String, val code: String) : Query<LoginWithPhoneQuery.Data, LoginWithPhoneQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes both variables as strings under the names the query document declares ($phone,
        // $code); a different name would leave the server-side variable unset.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeString("phone", this@LoginWithPhoneQuery.phone)
                writer.writeString("code", this@LoginWithPhoneQuery.code)
            }
        }

        // Holds the same two entries as the marshaller, in a new map built on each call, so
        // changing the returned map does not affect this query.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["phone"] = this@LoginWithPhoneQuery.phone
            result["code"] = this@LoginWithPhoneQuery.code
            return result
        }
    }

    /**
     * Returns the parsed data unchanged, so the data type and the wrapped-data type of this Query
     * are the same class.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    /**
     * Builds a new mapper on each call; it delegates to Data.invoke, where the read path starts.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.invoke(responseReader)
        }
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into an okio Buffer so that the BufferedSource overload does the parsing.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        val buffer = Buffer()
        buffer.write(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    /**
     * The overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The flags false, true ask for no automatic persisted query and for the full query document
     * in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val loginWithPhone: LoginWithPhone) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // Writes loginWithPhone under its response field and leaves its inner fields to
            // LoginWithPhone.marshaller.
            return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], loginWithPhone.marshaller()) }
        }

        companion object {
            /**
             * Declares loginWithPhone as a non-optional object field whose arguments phone and
             * code are bound to the operation variables of the same names, not to literal values.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forObject("loginWithPhone", "loginWithPhone", mapOf<String, Any>(Pair("phone", mapOf<String, Any>(Pair("kind", "Variable"), Pair("variableName", "phone"))), Pair("code", mapOf<String, Any>(Pair("kind", "Variable"), Pair("variableName", "code")))), false, null))

            operator fun invoke(reader: ResponseReader): Data {
                // The !! throws a NullPointerException if the response holds null for
                // loginWithPhone, in line with the non-optional field above.
                return Data(reader.readObject<LoginWithPhone>(RESPONSE_FIELDS[0]) {
                    LoginWithPhone.invoke(it)
                }!!)
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader ->
                    Data.invoke(responseReader)
                }
            }
        }
    }

    /**
     * __typename defaults to "User", the type that the userNode fragment is declared on.
     */
    data class LoginWithPhone(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@LoginWithPhone.__typename)
                // The fragment fields are written into the same writer with no nested object,
                // because in the response they sit flat beside __typename.
                this@LoginWithPhone.fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(val userNode: UserNode) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(this@Fragments.userNode.marshaller())
                }
            }

            companion object {
                /**
                 * The fragment is read through a __typename field descriptor rather than through a
                 * named field of its own.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments {
                    // UserNode.invoke reads the fragment fields from the same reader that read the
                    // enclosing object; the !! throws if the reader returns null for the fragment.
                    return Fragments(reader.readFragment<UserNode>(RESPONSE_FIELDS[0]) {
                        UserNode.invoke(it)
                    }!!)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader ->
                        Fragments.invoke(reader)
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

            operator fun invoke(reader: ResponseReader): LoginWithPhone {
                // Reads __typename first and then builds Fragments from the same reader, since the
                // fragment fields lie flat in the loginWithPhone object; a null __typename throws
                // through !!.
                return LoginWithPhone(reader.readString(RESPONSE_FIELDS[0])!!, Fragments.invoke(reader))
            }

            fun Mapper(): ResponseFieldMapper<LoginWithPhone> {
                return ResponseFieldMapper { responseReader ->
                    LoginWithPhone.invoke(responseReader)
                }
            }
        }
    }

    companion object {
        /**
         * operationId() returns this value, and the request body composer uses it together with
         * the flags passed to compose.
         */
        const val OPERATION_ID: String = "d18c66496b8aa8bd7d74572b6f026b170e1d34b6ecff3f0c13c611389f688c79"

        /**
         * The document declares both variables as non-null strings and spreads the userNode
         * fragment, whose fields UserNode reads; it is minified once, when the companion object is
         * initialised.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query LoginWithPhone(\$phone: String!, \$code: String!) {\n  loginWithPhone(phone: \$phone, code: \$code) {\n    __typename\n    ...userNode\n  }\n}\nfragment userNode on User {\n  __typename\n  _id\n  name\n  gender\n  avatar\n  likeCount\n  blocked\n  createdAt\n  token\n  auth\n}")

        /**
         * name() returns the same operation name the document declares, "LoginWithPhone".
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "LoginWithPhone"
            }
        }
    }
}
