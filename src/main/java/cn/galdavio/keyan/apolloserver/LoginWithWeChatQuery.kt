/*
 * Defines an Apollo GraphQL query that sends one login code and reads back the user returned by
 * loginWithThird, with the type fixed to wechat. The query object supplies the document, operation
 * id and name, and builds request bodies through OperationRequestBodyComposer.
 * SimpleOperationResponseParser parses a response by calling responseFieldMapper, which hands the
 * reader to Data, then LoginWithThird, then Fragments, which reads the userNode fragment through
 * UserNode. Each level's marshaller walks the same nesting to write the data back out.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * As a data class keyed only by code, two queries built with the same code are equal and have
 * equal hash codes.
 */
@Suppress("LocalVariableName")
data class LoginWithWeChatQuery(
  val code: String
) : Query<LoginWithWeChatQuery.Data, LoginWithWeChatQuery.Data, Operation.Variables>  {
  /**
   * Returns the fixed hash from the companion, which identifies the operation when persisted
   * queries are used.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new mutable map on every call, holding the single "code" entry.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
      "code" to code
    )

    // Writes code as a string, which matches the non-null $code: String! declared in the query
    // document.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("code", code)
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Returns the parsed data unchanged, because Data serves as both the raw and the wrapped result
   * type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.invoke(responseReader)
      }
    }
  }

  /**
   * The ByteString overloads and the overloads that use default adapters all end in this call.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The two flags are autoPersistQueries = false and withQueryDocument = true, as named in the
   * three-argument overload below, so the full document is sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  data class Data(
    val loginWithThird: LoginWithThird
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(RESPONSE_FIELDS[0], loginWithThird.marshaller())
        }
      }
    }


    companion object {
      /**
       * The arguments fix type to the literal wechat and bind code to the operation variable named
       * "code". The false marks the field as non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "loginWithThird", "loginWithThird", mapOf<String, Any>(
          "type" to "wechat", 
          "code" to mapOf<String, Any>(
            "kind" to "Variable", 
            "variableName" to "code"
          )
        ), false, null)
      )

      /**
       * readObject yields null when the field is missing or null, and the !! then throws a
       * NullPointerException instead of building a partial Data.
       */
      operator fun invoke(reader: ResponseReader) = with(reader) {
        Data(
          loginWithThird = readObject<LoginWithThird>(RESPONSE_FIELDS[0]) { reader ->
            LoginWithThird.invoke(reader)
          }!!
        )
      }

      fun Mapper() = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = invoke(responseReader)
      }
    }
  }

  /**
   * __typename defaults to "User", the type condition of the userNode fragment.
   */
  data class LoginWithThird(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }


    companion object {
      /**
       * The array holds two identical entries, and only index 0 is read or written.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null), 
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first, and then Fragments reads from the same reader at the same object
       * level.
       */
      operator fun invoke(reader: ResponseReader) = with(reader) {
        LoginWithThird(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }

      fun Mapper() = object : ResponseFieldMapper<LoginWithThird> {
        override fun map(responseReader: ResponseReader): LoginWithThird = invoke(responseReader)
      }
    }

    data class Fragments(
      val userNode: UserNode
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        // writeFragment writes the userNode fields into the current object, not into a nested one.
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(userNode.marshaller())
        }
      }


      companion object {
        /**
         * The fragment field is keyed on __typename, which readFragment uses to decide whether
         * UserNode applies.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! throws if readFragment returns null, for example when the fragment does not
         * match.
         */
        operator fun invoke(reader: ResponseReader) = with(reader) {
          Fragments(
            userNode = readFragment<UserNode>(RESPONSE_FIELDS[0]) { reader ->
              UserNode.invoke(reader)
            }!!
          )
        }

        fun Mapper() = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments = invoke(responseReader)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "3eaa7008bfe7fa42698e23ffc84556cb666266d5e3704b4b37a167dd87e073e3"

    /**
     * ${'$'} puts a literal $ into the Kotlin string. trimMargin strips the | margins, and minify
     * then compacts the text that is sent as the query.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query LoginWithWeChat(${'$'}code: String!) {
          |  loginWithThird(type: wechat, code: ${'$'}code) {
          |    __typename
          |    ...userNode
          |  }
          |}
          |fragment userNode on User {
          |  __typename
          |  _id
          |  name
          |  gender
          |  avatar
          |  likeCount
          |  blocked
          |  createdAt
          |  token
          |  auth
          |}
          """.trimMargin()
        )

    /**
     * Returns "LoginWithWeChat", the same operation name that the document declares.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoginWithWeChat"
    }
  }
}
