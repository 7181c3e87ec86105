/*
 * Operator that passes on only the last item of a source and then completes, never emitting before
 * the source has finished. The subscriber handed to the source keeps overwriting one value slot,
 * and the child's producer forwards requests into it. A two-bit state joins the two events needed
 * to emit, source completion and a positive request, so whichever arrives second triggers the
 * single emission.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * 只取最后一条数据.
 *
 * @param <T> 取决于操作的数据
 */
public class OperatorTakeLastOne<T> implements Observable.Operator<T, T> {

    /**
     * The holder class defers creating the shared instance until instance() first runs; one
     * instance serves every type because the operator has no fields.
     */
    private static class InstanceHolder {
        static final OperatorTakeLastOne<Object> INSTANCE = new OperatorTakeLastOne<Object>();
    }

    @SuppressWarnings("unchecked")
    public static <T> OperatorTakeLastOne<T> instance() {
        return (OperatorTakeLastOne<T>) InstanceHolder.INSTANCE;
    }

    OperatorTakeLastOne() { }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        final LastItemSubscriber<T> parent = new LastItemSubscriber<T>(child);
        child.setProducer(new Producer() {
            @Override
            public void request(long n) {
                parent.requestMore(n);
            }
        });
        child.add(parent);
        return parent;
    }
    
    private static class LastItemSubscriber<T> extends Subscriber<T> {
        /**
         * Sentinel that tells "no item seen" apart from a real null item, since null is a legal
         * value.
         */
        private static final Object EMPTY = new Object();
        private final Subscriber<? super T> child;
        private T value = (T)EMPTY;

        /**
         * 0 means neither event, 1 completed only, 2 requested only, 3 both seen and emission
         * triggered.
         */
        private final AtomicInteger state = new AtomicInteger(0); // bit 0: completed, bit 1: requested
        
        LastItemSubscriber(Subscriber<? super T> child) {
            this.child = child;
        }
        
        /**
         * Example: with no request yet, items a and b arrive and the source completes, moving
         * state 0 to 1; a later request(1) moves 1 to 3 and emits b, then completes. Non-positive
         * requests are ignored.
         */
        void requestMore(long n) {
            if (n > 0) {
                for (;;) {
                    int s = state.get();
                    if (s == 0) {
                        if (state.compareAndSet(0, 2)) {
                            return;
                        }
                    } else if (s == 1) {
                        if (state.compareAndSet(1, 3)) {
                            emit();
                            return;
                        }
                    } else {
                        // either already requested or already emitted the single value
                        return;
                    }
                }
            }
        }

        @Override
        public void onCompleted() {
            // A source that emitted nothing completes the child at once, without waiting for a
            // request.
            if (value != EMPTY) {
                for (;;) {
                    int s = state.get();
                    if (s == 0) {
                        if (state.compareAndSet(0, 1)) {
                            return;
                        }
                    } else if (s == 2) {
                        if (state.compareAndSet(2, 3)) {
                            emit();
                            return;
                        }
                    } else {
                        // either completed or already emitted the single value
                        return;
                    }
                }
            } else {
                child.onCompleted();
            }
        }

        private void emit() {
            if (isUnsubscribed()) {
                value = null;
            } else {
                T v = value;
                value = null;
                if (v != EMPTY) {
                    try {
                        child.onNext(v);
                    } catch (Throwable e) {
                        // A failing onNext is routed through throwOrReport and the child is not
                        // completed afterwards.
                        Exceptions.throwOrReport(e, child);
                        return;
                    }
                }
                if (!isUnsubscribed()) {
                    child.onCompleted();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            child.onError(e);
        }

        @Override
        public void onNext(T t) {
            value = t;
        }
    }
}
