/*
 * Defines one GraphQL query for the Apollo client: it sends an optional id variable, builds
 * request bodies and parses responses into a small typed tree. Every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper and so Data.invoke, then
 * User.invoke, then Fragments.invoke, all reading from the same ResponseReader. The marshaller
 * methods walk that tree in the other direction to write it back out. The variables object reads
 * the id passed to the constructor, so valueMap and marshaller always reflect this instance.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UserNode

import com.apollographql.apollo.api.Input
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

import kotlin.collections.mapOf

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The id defaults to Input.absent(); an absent id is left out of the variables entirely, so $id
 * takes the default declared in QUERY_DOCUMENT.
 */
data class UserQuery(val id: Input<String> = Input.absent()):Query<UserQuery.Data, UserQuery.Data, Operation.Variables>{
    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun name(): OperationName = OPERATION_NAME
    override fun wrapData(data: UserQuery.Data?): UserQuery.Data? = data

    /**
     * Only this overload passes the caller's flags through; the two shorter overloads below fix
     * them.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters)

    /**
     * Same as the full form with autoPersistQueries false and withQueryDocument true.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters)

    /**
     * Uses the same fixed flags as the overload above, plus ScalarTypeAdapters.DEFAULT.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT)


    /**
     * The parser reads the response JSON from source and calls responseFieldMapper() to turn its
     * data object into Data.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(
        source,
        this,
        scalarTypeAdapters
    )

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Copies the ByteString into an okio Buffer so it can be read as a BufferedSource by the
     * overload above.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        val source = Buffer()
        source.write(byteString)
        return parse(source, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Builds the root Data from the reader positioned on the response's data object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object: ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): UserQuery.Data = Data.invoke(responseReader)
    }

    override fun variables(): Operation.Variables = variables

    /**
     * Kept out of the data class constructor, so it is not part of equals or copy, and marked
     * transient so Java serialization skips it.
     */
    @Transient
    private val variables: Operation.Variables = object: Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()

            // Checks defined rather than null: a defined Input holding null still adds the key
            // with a null value, which differs from leaving it out.
            if (id.defined) {
                result["id"] = id.value
            }

            return result
        }

        // Writes the same single key as valueMap under the same defined check, so the two views of
        // the variables agree.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            writer -> if (id.defined) {
            writer.writeString("id", id.value)
        }
        }
    }
    /**
     * user is null when the server returns no user for the given id.
     */
    data class Data(val user: User?):Operation.Data{
        override fun marshaller(): ResponseFieldMarshaller { return ResponseFieldMarshaller {
            writer -> writer.writeObject(Data.RESPONSE_FIELDS[0], user?.marshaller())
        }
        }

        companion object {
            /**
             * Maps the user field with argument _id bound to the variable id; the true flag marks
             * the field as optional.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("user", "user", mapOf(
                Pair("_id", mapOf(
                    Pair("kind", "Variable"),
                    Pair("variableName", "id")
                ))), true, null))

            fun Mapper() = ResponseFieldMapper { responseReader ->
                Data.invoke(responseReader)
            }

            /**
             * readObject skips the lambda and yields null when the user value is null.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(user =
                reader.readObject<User>(RESPONSE_FIELDS[0]) { reader -> User.invoke(reader) }
                )
            }

        }
    }

    /**
     * Holds __typename next to the fields read through the userNode fragment.
     */
    data class User(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller { return ResponseFieldMarshaller {
                writer -> writer.writeString(User.RESPONSE_FIELDS[0], __typename)
            // Fragment fields go into the same writer after __typename, mirroring the order in
            // which invoke reads them.
            this.fragments.marshaller().marshal(writer)
        }
        }
        data class Fragments(val userNode: UserNode) {
            fun marshaller(): ResponseFieldMarshaller { return ResponseFieldMarshaller {
                    writer -> writer.writeFragment(this.userNode.marshaller())
            }
            }

            companion object {
                /**
                 * A fragment field keyed on __typename, with no conditions attached.
                 */
                private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                fun Mapper() = ResponseFieldMapper { responseReader ->
                    Fragments.invoke(responseReader)
                }

                /**
                 * The !! throws if readFragment returns null, so a User without fragment data
                 * fails to parse.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(userNode =
                    reader.readFragment(RESPONSE_FIELDS[0]) { reader -> UserNode.invoke(reader) }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename",
                    "__typename",
                    null,
                    false,
                    null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper() = ResponseFieldMapper { responseReader ->
                User.invoke(responseReader)
            }

            /**
             * Reads __typename first, then builds Fragments from the same reader; a missing
             * __typename throws through !!.
             */
            operator fun invoke(reader: ResponseReader): User {
                return User(__typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader))
            }
        }
    }

    companion object {
        val OPERATION_NAME = object : OperationName {
            override fun name() = "User"
        }

        /**
         * Returned by operationId() and so passed to the request body composer with this
         * operation.
         */
        const val OPERATION_ID = "02959884ca452b37d8d343f683124a677deefb8aba2ddca68569f1e17a9b3128"

        /**
         * Minified once when the companion is initialised; the document carries the userNode
         * fragment text itself, so it is complete on its own.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query User(\$id: String = \"@\") {\n" +
                    "  user(_id: \$id) {\n" +
                    "    __typename\n" +
                    "    ...userNode\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment userNode on User {\n" +
                    "  __typename\n" +
                    "  _id\n" +
                    "  name\n" +
                    "  gender\n" +
                    "  avatar\n" +
                    "  likeCount\n" +
                    "  blocked\n" +
                    "  createdAt\n" +
                    "  token\n" +
                    "  auth\n" +
                    "}")
    }
}
