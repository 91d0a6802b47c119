package network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

internal object ChainInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws for any chain that is not OkHttp's RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        // Opens an exchange for the call and proceeds with the original request on it.
        return realChain.copy(
            exchange = realChain.call
                .initExchange(chain)
        )
            .proceed(realChain.request())
    }
}
