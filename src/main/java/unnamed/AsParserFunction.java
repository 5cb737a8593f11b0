/*
 * RxJava Function that receives a StreamParser and passes it, with the scheduler and consumer
 * captured in the constructor, to BaseRxHttp.asParser, returning whatever that call returns.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import rxhttp.wrapper.param.BaseRxHttp;
import rxhttp.wrapper.parse.StreamParser;

/**
 * 将 StreamParser 交给 BaseRxHttp.asParser 解析
 *
 */
public final class AsParserFunction implements Function {

    public final BaseRxHttp rxHttp;

    public final Scheduler scheduler;

    public final Consumer consumer;

    public AsParserFunction(BaseRxHttp rxHttp, Scheduler scheduler, Consumer consumer) {
        this.rxHttp = rxHttp;
        this.scheduler = scheduler;
        this.consumer = consumer;
    }

    @Override
    public final Object apply(Object parser) {
        // The argument is cast without a check; anything other than a StreamParser throws
        // ClassCastException.
        return rxHttp.asParser(((StreamParser) parser), scheduler, consumer);
    }
}
