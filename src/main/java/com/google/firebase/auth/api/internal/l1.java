/*
 * Handles each incoming auth request by passing its fields through g.s or g.p, wrapping the
 * caller's s1 in an h1 built with the shared logger f, and forwarding the work to the b held in d.
 * Most handlers take one of two routes. One is a keyed call d.g(key, handler), where a handler
 * object carries d, extra data and the wrapper. The other is a direct call on d.a, which several
 * handlers cast to i2 so they can pass a path string, body, reply handler and reply class to
 * j2.y0. The three phone-code handlers I2, X8 and n3 also share the a3 in e: they consult it for
 * the key, may answer from it without sending, register the key before sending, and build an e3
 * over it for the reply. Deprecated overloads mostly just pack their raw arguments into request
 * objects and call the matching handler, and no handler returns a value.
 */
package com.google.firebase.auth.api.internal;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.g;
import com.google.android.gms.common.logging.a;
import com.google.android.gms.internal.firebase_auth_api.a9;
import com.google.android.gms.internal.firebase_auth_api.aa;
import com.google.android.gms.internal.firebase_auth_api.ab;
import com.google.android.gms.internal.firebase_auth_api.bd;
import com.google.android.gms.internal.firebase_auth_api.c8;
import com.google.android.gms.internal.firebase_auth_api.c9;
import com.google.android.gms.internal.firebase_auth_api.ca;
import com.google.android.gms.internal.firebase_auth_api.cb;
import com.google.android.gms.internal.firebase_auth_api.cc;
import com.google.android.gms.internal.firebase_auth_api.db;
import com.google.android.gms.internal.firebase_auth_api.dc;
import com.google.android.gms.internal.firebase_auth_api.e8;
import com.google.android.gms.internal.firebase_auth_api.e9;
import com.google.android.gms.internal.firebase_auth_api.ea;
import com.google.android.gms.internal.firebase_auth_api.eb;
import com.google.android.gms.internal.firebase_auth_api.fb;
import com.google.android.gms.internal.firebase_auth_api.fc;
import com.google.android.gms.internal.firebase_auth_api.g8;
import com.google.android.gms.internal.firebase_auth_api.g9;
import com.google.android.gms.internal.firebase_auth_api.ga;
import com.google.android.gms.internal.firebase_auth_api.i8;
import com.google.android.gms.internal.firebase_auth_api.i9;
import com.google.android.gms.internal.firebase_auth_api.ia;
import com.google.android.gms.internal.firebase_auth_api.ic;
import com.google.android.gms.internal.firebase_auth_api.k8;
import com.google.android.gms.internal.firebase_auth_api.k9;
import com.google.android.gms.internal.firebase_auth_api.ka;
import com.google.android.gms.internal.firebase_auth_api.lc;
import com.google.android.gms.internal.firebase_auth_api.m8;
import com.google.android.gms.internal.firebase_auth_api.m9;
import com.google.android.gms.internal.firebase_auth_api.ma;
import com.google.android.gms.internal.firebase_auth_api.mc;
import com.google.android.gms.internal.firebase_auth_api.nc;
import com.google.android.gms.internal.firebase_auth_api.o8;
import com.google.android.gms.internal.firebase_auth_api.o9;
import com.google.android.gms.internal.firebase_auth_api.ob;
import com.google.android.gms.internal.firebase_auth_api.oc;
import com.google.android.gms.internal.firebase_auth_api.pc;
import com.google.android.gms.internal.firebase_auth_api.q8;
import com.google.android.gms.internal.firebase_auth_api.q9;
import com.google.android.gms.internal.firebase_auth_api.s8;
import com.google.android.gms.internal.firebase_auth_api.s9;
import com.google.android.gms.internal.firebase_auth_api.tc;
import com.google.android.gms.internal.firebase_auth_api.u8;
import com.google.android.gms.internal.firebase_auth_api.u9;
import com.google.android.gms.internal.firebase_auth_api.ua;
import com.google.android.gms.internal.firebase_auth_api.uc;
import com.google.android.gms.internal.firebase_auth_api.va;
import com.google.android.gms.internal.firebase_auth_api.w8;
import com.google.android.gms.internal.firebase_auth_api.w9;
import com.google.android.gms.internal.firebase_auth_api.wa;
import com.google.android.gms.internal.firebase_auth_api.xc;
import com.google.android.gms.internal.firebase_auth_api.y8;
import com.google.android.gms.internal.firebase_auth_api.y9;
import com.google.android.gms.internal.firebase_auth_api.yc;
import com.google.android.gms.internal.firebase_auth_api.zc;

/**
 * Each instance holds one b and one a3 for its lifetime, and every handler reads them through the
 * final fields, so all calls on one instance share the same per-key state in e.
 */
public final class l1 extends x1 {
    /**
     * Shared by every handler: each h1 is built with it, and W and n1 log through it, using its
     * field a as the Android log tag and its method c to build the message text.
     */
    public static final a f = new a("FirebaseAuth", "FirebaseAuthFallback:");
    /**
     * Target of every backend call; handlers either key a call on a request string via d.g, or
     * reach d.a directly, in several cases casting it to i2.
     */
    public final b d;
    /**
     * Per-key state used only by I2, X8 and n3: they query it with f, short-circuit with c, call g
     * when a known key must be sent again, register with e, and read a for the value attached when
     * W allows it.
     */
    public final a3 e;

    /**
     * f2.a is applied to "firebase-auth-compat" once and the resulting f2 is handed to both i2 and
     * y, so both see one version value; context goes to i2 and a3, while str goes only to i2.
     */
    public l1(Context context, String str) {
        g.s(context);
        String clientVersion = f2.a("firebase-auth-compat");
        f2 versionInfo = new f2(clientVersion);
        g.p(str);
        i2 service = new i2(context, str, versionInfo);
        this.d = new b(service, new y(f3.a, versionInfo));
        this.e = new a3(context);
    }

    // Returns whether the app hash can be appended; logs a warning otherwise.
    public static boolean W(long timeout, boolean appendHash) {
        // Both conditions are required: a timeout of 0 with appendHash true, or a timeout of 120
        // with appendHash false, both fall through to the warning and return false; a negative
        // timeout behaves like 0, so the warning is logged even when no hash was asked for.
        if (timeout > 0 && appendHash) {
            return true;
        }
        a logger = f;
        Object[] objArr = new Object[0];
        Log.w(logger.a, logger.c("App hash will not be appended to the request.", objArr));
        return false;
    }

    @Override
    public final void D2(y8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.p(request.e);
        g.p(request.f);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        String str3 = request.f;
        // Every handler wraps the caller's s1 in an h1 with the shared logger before any backend
        // call; this wrapper, not callbacks itself, is what the reply handlers receive.
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.p(str3);
            g.s(callback);
            // The call is keyed on request.f, while request.d and request.e travel inside r3; all
            // three were passed through g.p above and are passed again here.
            api.g(str3, new r3(api, str, str2, callback));
            return;
        }
        // Reached only when d is null; throw null raises a NullPointerException, the pattern every
        // handler below uses for a missing d, a3 or i2.
        throw null;
    }

    @Override
    public final void F6(u8 request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        String str = request.d;
        g.p(str);
        b api = this.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // Unlike the keyed handlers, this goes straight to d.a.c with an fb built from the
            // single string, and the reply goes to an m0 around the wrapper.
            api.a.c(new fb(str), new m0(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void G4(String str, tc tokenRequest, s1 callbacks) {
        // Deprecated overloads like this one only repackage raw arguments into the request type
        // and delegate, so every g.s or g.p check happens in the target method.
        U8(new a9(str, tokenRequest), callbacks);
    }

    @Override
    @Deprecated
    public final void G6(String str, com.google.firebase.auth.x credential, s1 callbacks) {
        h5(new c9(str, credential), callbacks);
    }

    @Override
    public final void G7(g8 request, s1 callbacks) {
        g.s(request);
        String str = request.d;
        g.p(str);
        String str2 = request.e;
        g.p(str2);
        g.s(callbacks);
        b api = this.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // Keyed on request.d, with request.e carried by r.
            api.g(str, new r(api, str2, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void H4(w8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // request.e may be null, since K5 passes null, and is used as given; only request.d
            // goes through g.p.
            wa body = new wa(str, str2);
            v2 delegate = api.a;
            m3 responseCallback = new m3(callback);
            // d.a is cast to i2 because the endpoint call below needs its builders a and f; any
            // other implementation held in d.a would make this cast throw ClassCastException.
            i2 service = (i2) delegate;
            if (service != null) {
                g.s(body);
                g.s(responseCallback);
                q1 urls = service.a;
                // The path "/createAuthUri" is built from i2's a builder, like the other non-MFA
                // paths here, while the three MFA paths use b; the reply is read as va and
                // delivered to m3.
                j2.y0(urls.a("/createAuthUri", service.f), body, responseCallback, va.class, urls.b);
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final void H7(m8 request, s1 callbacks) {
        g.s(request);
        String str = request.d;
        g.p(str);
        String str2 = request.e;
        g.p(str2);
        g.s(callbacks);
        b api = this.d;
        String str3 = request.f;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            lc body = new lc(str, str2, str3);
            // Uses the same lc type and d.a.h entry as Q7, but this lc is built from three values
            // and the reply goes through b0 rather than m.
            api.a.h(body, new b0(api, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void I1(String str, com.google.firebase.auth.a settings, s1 callbacks) {
        j1(new g9(str, settings), callbacks);
    }

    @Override
    public final void I2(aa request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        String str = request.e;
        h1 callback = new h1(callbacks, f);
        // If e already knows this key, the request's h flag decides: false hands the wrapper to
        // e.c and returns without sending anything, while true calls e.g and continues to a fresh
        // send.
        if (this.e.f(str)) {
            if (!request.h) {
                this.e.c(callback, str);
                return;
            } else {
                this.e.g(str);
            }
        }
        // timeout and appendHash decide both whether a ua is attached to the body and how the key
        // is registered with e below.
        long timeout = request.g_2;
        boolean appendHash = request.l;
        String str2 = request.d;
        String str3 = request.e;
        String str4 = request.f;
        String str5 = request.k;
        String str6 = request.j;
        g.p(str3);
        // The literal "phone" fills the second slot; request.e is the only field passed through
        // g.p, although request.d, f, k and j are also copied into the body.
        nc body = new nc(str2, "phone", str3, str4, str5, str6);
        // Only when W returns true does the body get a ua built from e.a(); otherwise j keeps
        // whatever nc gave it.
        if (W(timeout, appendHash)) {
            body.j = new ua(this.e.a());
        }
        // Registration with e happens before the request is sent, and the e3 built next pairs the
        // same e, wrapper and key, so the reply path refers to the entry just stored.
        this.e.e(str, callback, timeout, appendHash);
        b api = this.d;
        a3 verifications = this.e;
        if (verifications != null) {
            e3 pending = new e3(verifications, callback, str);
            if (api != null) {
                g.s(body);
                g.s(pending);
                b4 responseCallback = new b4(pending);
                v2 delegate = api.a;
                i2 service = (i2) delegate;
                if (service != null) {
                    g.s(body);
                    g.s(responseCallback);
                    // A non-empty g_2 on the body is copied into the shared i2.i() state before
                    // sending; null or empty leaves the earlier value there, since
                    // TextUtils.isEmpty is true for both.
                    if (!TextUtils.isEmpty(body.g_2)) {
                        service.i().e = body.g_2;
                    }
                    q1 urls = service.b;
                    // Sent to "/mfaEnrollment:start" via i2's b builder; the reply is read as mc
                    // and reaches the caller through a b4 wrapping the e3.
                    j2.y0(urls.a("/mfaEnrollment:start", service.f), body, responseCallback, mc.class, urls.b);
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final void J7(i9 request, s1 callbacks) {
        g.s(request);
        String str = request.d;
        g.p(str);
        g.s(callbacks);
        b api = this.d;
        com.google.firebase.auth.a settings = request.e;
        String str2 = request.f;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // The ob is built from settings.l, so settings must be non-null here; x2 sets l to 1
            // before delegating, while j1 uses a fixed 4 and u3 another constructor.
            ob body = new ob(settings.l);
            g.p(str);
            body.e = str;
            g.s(settings);
            body.h = settings;
            body.i = str2;
            // Body fields e, h and i take request.d, settings and request.f, and the reply goes to
            // l3.
            api.a.e(body, new l3(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void K5(String str, s1 callbacks) {
        H4(new w8(str, null), callbacks);
    }

    @Override
    public final void L1(q8 request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        b api = this.d;
        String str = request.e;
        com.google.firebase.auth.x credential = request.d;
        String str2 = credential.d;
        String str3 = credential.e;
        String str4 = request.f;
        g.p(str3);
        g.p(str2);
        // Both credential fields d and e pass g.p before the body is built; the body pairs the
        // literal "phone" with request.e, the two credential fields and request.f.
        cb body = new cb("phone", str, str2, str3, str4);
        String str5 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(body);
            g.s(callback);
            // Keyed on request.e, the same value that went into the body's second slot.
            api.g(str5, new d(api, body, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void L6(w9 request, s1 callbacks) {
        g.s(request);
        g.s(request.d);
        g.s(callbacks);
        b api = this.d;
        com.google.firebase.auth.d credential = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(credential);
            g.s(callback);
            // When credential.h is true the call is keyed on credential.g_2 and handled by v0;
            // otherwise no key is used and the credential goes to d.a wrapped in an ab with a null
            // second argument.
            if (credential.h) {
                api.g(credential.g_2, new v0(api, credential, callback));
                return;
            } else {
                api.a(new ab(credential, null), callback);
                return;
            }
        }
        throw null;
    }

    @Override
    public final void M4(y9 request, s1 callbacks) {
        g.s(callbacks);
        g.s(request);
        com.google.firebase.auth.x credential = request.d;
        g.s(credential);
        com.google.firebase.auth.x checkedCredential = credential;
        b api = this.d;
        // j2.u0 converts the x credential into the bd body; h5 does the same conversion but keys
        // its call on request.d, while here d.a.b gets null in that first position.
        bd converted = j2.u0(checkedCredential);
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(converted);
            g.s(callback);
            api.a.b(null, converted, new s3(api, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void N4(com.google.firebase.auth.d credential, s1 callbacks) {
        L6(new w9(credential), callbacks);
    }

    @Override
    public final void O1(s9 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(callbacks);
        // request.e may be null, as R6 passes, and only request.d goes through g.p.
        uc body = new uc(request.d, request.e);
        b api = this.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(body);
            g.s(callback);
            n3 responseCallback = new n3(api, callback);
            v2 delegate = api.a;
            i2 service = (i2) delegate;
            if (service != null) {
                g.s(body);
                g.s(responseCallback);
                q1 urls = service.a;
                // Sent to "/verifyCustomToken" with xc as the reply type; the n3 reply object
                // receives d as well as the wrapper.
                j2.y0(urls.a("/verifyCustomToken", service.f), body, responseCallback, xc.class, urls.b);
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final void O8(String str, s1 callbacks) {
        // Passes null settings, which x2 replaces with a default before J7 reads settings.l.
        x2(str, null, callbacks);
    }

    @Override
    @Deprecated
    public final void Q2(String str, s1 callbacks) {
        a3(new c8(str, null), callbacks);
    }

    @Override
    public final void Q7(o9 request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(callback);
            // request.d may be null here, since s6 builds its o9 with null, and it passes through
            // no g.p before going into lc.
            lc body = new lc(str);
            api.a.h(body, new m(api, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void R6(String str, s1 callbacks) {
        O1(new s9(str, null), callbacks);
    }

    @Override
    public final void T5(i8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // null fills the middle slot that i1 fills with request.e; both handlers then go to
            // d.a.f, replying through o3 here and q3 there.
            cc body = new cc(str, null, str2);
            api.a.f(body, new o3(callback));
            return;
        }
        throw null;
    }

    @Override
    public final void U8(a9 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(request.e);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        tc tokenRequest = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(tokenRequest);
            g.s(callback);
            // Keyed on request.d, with the tc handed to w3 unchanged; d6 instead sends a tc
            // directly and may set its r flag first.
            api.g(str, new w3(api, tokenRequest, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void V0(String str, String str2, s1 callbacks) {
        H7(new m8(str, str2, null), callbacks);
    }

    @Override
    @Deprecated
    public final void V7(dc codeRequest, s1 callbacks) {
        // Wraps the dc in a k9 so the call goes through n3 and its shared per-key state.
        n3(new k9(codeRequest), callbacks);
    }

    @Override
    public final void W5(o8 request, s1 callbacks) {
        g.s(request);
        String str = request.d;
        g.p(str);
        g.s(callbacks);
        b api = this.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // Keyed on request.d with no other data; j receives only d and the wrapper.
            api.g(str, new j(api, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void X8(ca request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        // The key comes from request.d.g_2, and the same value becomes the body's fourth slot
        // after g.p, so the state in e and the request share one key.
        String str = request.d.g_2;
        h1 callback = new h1(callbacks, f);
        // The same check-then-branch as in I2: a known key with h false returns through e.c
        // without any request being sent.
        if (this.e.f(str)) {
            if (!request.h) {
                this.e.c(callback, str);
                return;
            } else {
                this.e.g(str);
            }
        }
        long timeout = request.g_2;
        boolean appendHash = request.l;
        String str2 = request.e;
        com.google.firebase.auth.z info = request.d;
        String str3 = info.d;
        String str4 = info.g_2;
        String str5 = request.f;
        String str6 = request.k;
        String str7 = request.j;
        g.p(str4);
        // Body slots in order: "phone", request.e, info.d, info.g_2, request.f, request.k,
        // request.j.
        pc body = new pc("phone", str2, str3, str4, str5, str6, str7);
        if (W(timeout, appendHash)) {
            body.k = new ua(this.e.a());
        }
        this.e.e(str, callback, timeout, appendHash);
        b api = this.d;
        a3 verifications = this.e;
        if (verifications != null) {
            e3 pending = new e3(verifications, callback, str);
            if (api != null) {
                g.s(body);
                g.s(pending);
                i responseCallback = new i(pending);
                v2 delegate = api.a;
                i2 service = (i2) delegate;
                if (service != null) {
                    g.s(body);
                    g.s(responseCallback);
                    // The same copy of body.g_2 into i2.i().e as in I2 and n3, done before the
                    // send.
                    if (!TextUtils.isEmpty(body.g_2)) {
                        service.i().e = body.g_2;
                    }
                    q1 urls = service.b;
                    // Sent to "/mfaSignIn:start" via i2's b builder; the reply is read as oc and
                    // delivered through an i wrapping the e3.
                    j2.y0(urls.a("/mfaSignIn:start", service.f), body, responseCallback, oc.class, urls.b);
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void Y1(String str, String str2, s1 callbacks) {
        w8(new u9(str, str2, null), callbacks);
    }

    @Override
    @Deprecated
    public final void Z8(String str, com.google.firebase.auth.a settings, s1 callbacks) {
        J7(new i9(str, settings, null), callbacks);
    }

    @Override
    public final void a3(c8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // The ic starts empty and only h and m are set here, with m possibly null, as Q2
            // passes.
            ic body = new ic();
            g.p(str);
            body.h = str;
            body.m = str2;
            api.a.g(body, new q(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void b4(String str, s1 callbacks) {
        T5(new i8(str, null), callbacks);
    }

    @Override
    public final void d6(q9 request, s1 callbacks) {
        g.s(request);
        g.s(request.d);
        g.s(callbacks);
        b api = this.d;
        tc tokenRequest = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(tokenRequest);
            g.s(callback);
            // When d.b.a() is true, the caller's tc has r set to true in place, so the very object
            // the caller holds is changed before it is sent.
            if (api.b.a()) {
                tokenRequest.r = true;
            }
            // The null first argument matches M4's use of d.a.b; the reply is handled by e, which
            // also receives d.
            api.a.a(null, tokenRequest, new e(api, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void e1(e8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.p(request.e);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // Keyed on request.d, with request.e carried by o.
            api.g(str, new o(api, str2, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void f1(String str, s1 callbacks) {
        j1(new g9(str, null), callbacks);
    }

    @Override
    public final void h5(c9 request, s1 callbacks) {
        g.s(callbacks);
        g.s(request);
        com.google.firebase.auth.x credential = request.e;
        g.s(credential);
        com.google.firebase.auth.x checkedCredential = credential;
        String str = request.d;
        g.p(str);
        b api = this.d;
        bd converted = j2.u0(checkedCredential);
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(converted);
            g.s(callback);
            // Keyed on request.d, with the converted bd carried by u3.
            api.g(str, new u3(api, converted, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void i1(k8 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.p(request.e);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        String str3 = request.f;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // All three request values go into cc; request.f may be null, as i8 passes.
            cc body = new cc(str, str2, str3);
            api.a.f(body, new q3(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void i2(String str, s1 callbacks) {
        W5(new o8(str), callbacks);
    }

    @Override
    @Deprecated
    public final void i8(String str, String str2, s1 callbacks) {
        i1(new k8(str, str2, null), callbacks);
    }

    @Override
    public final void j1(g9 request, s1 callbacks) {
        g.s(request);
        String str = request.d;
        g.p(str);
        g.s(callbacks);
        b api = this.d;
        com.google.firebase.auth.a settings = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // ob(4) is fixed here, unlike J7 which takes the number from settings.l, and the
            // string goes into g_2 rather than e.
            ob body = new ob(4);
            g.p(str);
            body.g_2 = str;
            // settings is optional on this path: f1 passes null, and then h keeps whatever ob(4)
            // gave it.
            if (settings != null) {
                g.s(settings);
                body.h = settings;
            }
            g.s(body);
            g.s(callback);
            // The reply goes to n, the same handler u3 uses for its ob.
            api.a.e(body, new n(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void j2(String str, String str2, String str3, s1 callbacks) {
        D2(new y8(str, str2, str3), callbacks);
    }

    @Override
    public final void l3(e9 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            api.g(str, new h(api, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void l5(ea request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // request.d and request.e get their first pass through g.p here; request.d is the key
            // and request.e goes into z3.
            api.g(str, new z3(api, str2, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void m5(ka request, s1 callbacks) {
        g.s(request);
        g.p(request.e);
        g.s(request.d);
        g.s(callbacks);
        b api = this.d;
        String str = request.e;
        com.google.firebase.auth.d0 update = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(update);
            g.s(callback);
            // Keyed on request.e, with the d0 carried by p; the ka constructor takes the d0 first
            // and the string second, as s7 shows.
            api.g(str, new p(api, update, callback));
            return;
        }
        throw null;
    }

    @Override
    public final void n1(m9 request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        a logger = f;
        g.s(callbacks);
        g.s(logger);
        // Unlike the other handlers, d is used without a null check and no h1 is built; d.a is
        // cast straight to i2 and callbacks is answered directly.
        i2 service = (i2) api.a;
        if (service != null) {
            h2 state = service.i();
            if (state != null) {
                try {
                    // state.d becomes true for any non-empty str and false for null or empty, so
                    // t6(null) sets it to false.
                    state.d = !TextUtils.isEmpty(str);
                    // callbacks.c() is the only reply; a RemoteException from it is caught and
                    // logged through f, and nothing is rethrown.
                    callbacks.c();
                } catch (RemoteException e) {
                    Object[] objArr = new Object[0];
                    Log.e(logger.a, logger.c("RemoteException when setting FirebaseUI Version", objArr), e);
                }
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    @Override
    public final void n3(k9 request, s1 callbacks) {
        g.s(callbacks);
        g.s(request);
        dc codeRequest = request.d;
        g.s(codeRequest);
        String str = codeRequest.d;
        h1 callback = new h1(callbacks, f);
        a3 verifications = this.e;
        // The key is the dc's own d field, and the dc object itself is the body sent below.
        if (verifications.f(str)) {
            if (!codeRequest.f) {
                verifications.c(callback, str);
                return;
            } else {
                verifications.g(str);
            }
        }
        long timeout = codeRequest.e;
        boolean appendHash = codeRequest.j;
        // When W allows it, the dc is changed in place, with its l field getting a ua from e.a();
        // a caller that reuses the dc sees that change.
        if (W(timeout, appendHash)) {
            codeRequest.l = new ua(verifications.a());
        }
        // Registered before the send, as in I2 and X8; currentVerifications below reads the same
        // final field e, so it is the same a3.
        verifications.e(str, callback, timeout, appendHash);
        b api = this.d;
        a3 currentVerifications = this.e;
        if (currentVerifications != null) {
            e3 pending = new e3(currentVerifications, callback, str);
            if (api != null) {
                g.p(codeRequest.d);
                g.s(pending);
                p3 responseCallback = new p3(pending);
                v2 delegate = api.a;
                i2 service = (i2) delegate;
                if (service != null) {
                    g.s(codeRequest);
                    g.s(responseCallback);
                    // A non-empty codeRequest.g_2 overwrites i2.i().e, while null or empty leaves
                    // it unchanged.
                    if (!TextUtils.isEmpty(codeRequest.g_2)) {
                        service.i().e = codeRequest.g_2;
                    }
                    q1 urls = service.a;
                    // Sent to "/sendVerificationCode" via i2's a builder; the reply is read as fc
                    // and passed to a p3 around the e3.
                    j2.y0(urls.a("/sendVerificationCode", service.f), codeRequest, responseCallback, fc.class, urls.b);
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final void o1(ia request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.p(request.e);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // The order flips here: request.e is the key and request.d travels in x3, and q7
            // builds its ia from its first and second arguments in that same d, e order.
            api.g(str2, new x3(api, str, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void p1(com.google.firebase.auth.x credential, s1 callbacks) {
        M4(new y9(credential, null), callbacks);
    }

    @Override
    public final void p8(s8 request, s1 callbacks) {
        g.s(request);
        g.s(callbacks);
        b api = this.d;
        String str = request.e;
        com.google.firebase.auth.x credential = request.d;
        String str2 = credential.d;
        String str3 = credential.e;
        g.p(str3);
        g.p(str2);
        // The same credential handling as L1, but eb has no request.f slot, and the reply comes
        // from "/mfaSignIn:finalize".
        eb body = new eb("phone", str, str2, str3);
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(body);
            g.s(callback);
            f responseCallback = new f(api, callback);
            v2 delegate = api.a;
            i2 service = (i2) delegate;
            if (service != null) {
                g.s(body);
                g.s(responseCallback);
                q1 urls = service.b;
                // Uses i2's b builder like the other two MFA paths; the reply type is db, and f
                // also receives d.
                j2.y0(urls.a("/mfaSignIn:finalize", service.f), body, responseCallback, db.class, urls.b);
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final void q3(ga request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.s(callback);
            // Keyed on request.d only; y3 holds d and the wrapper.
            api.g(str, new y3(api, callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void q7(String str, String str2, s1 callbacks) {
        o1(new ia(str, str2), callbacks);
    }

    @Override
    @Deprecated
    public final void s6(s1 callbacks) {
        // callbacks goes through g.s here as well as in Q7, and the o9 carries null.
        g.s(callbacks);
        Q7(new o9(null), callbacks);
    }

    @Override
    @Deprecated
    public final void s7(String str, com.google.firebase.auth.d0 update, s1 callbacks) {
        m5(new ka(update, str), callbacks);
    }

    @Override
    @Deprecated
    public final void t1(tc tokenRequest, s1 callbacks) {
        d6(new q9(tokenRequest), callbacks);
    }

    @Override
    @Deprecated
    public final void t3(String str, String str2, s1 callbacks) {
        e1(new e8(str, str2), callbacks);
    }

    @Override
    @Deprecated
    public final void t6(String str, s1 callbacks) {
        n1(new m9(str), callbacks);
    }

    @Override
    @Deprecated
    public final void t8(String str, s1 callbacks) {
        q3(new ga(str), callbacks);
    }

    @Override
    public final void u3(ma request, s1 callbacks) {
        g.s(request);
        com.google.firebase.auth.a settings = request.f;
        String str = request.d;
        String str2 = request.e;
        g.p(str);
        g.p(str2);
        g.s(settings);
        // The ob is built from settings, request.e and request.d in that order, and no keyed
        // lookup through d.g happens.
        ob body = new ob(settings, str2, str);
        b api = this.d;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.s(body);
            g.s(callback);
            // Shares the n reply handler with j1.
            api.a.e(body, new n(callback));
            return;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void w7(String str, s1 callbacks) {
        l3(new e9(str), callbacks);
    }

    @Override
    public final void w8(u9 request, s1 callbacks) {
        g.s(request);
        g.p(request.d);
        g.p(request.e);
        g.s(callbacks);
        b api = this.d;
        String str = request.d;
        String str2 = request.e;
        String str3 = request.f;
        h1 callback = new h1(callbacks, f);
        if (api != null) {
            g.p(str);
            g.p(str2);
            g.s(callback);
            // zc takes request.d, request.e and request.f, and f may be null, as Y1 passes.
            zc body = new zc(str, str2, str3);
            v2 delegate = api.a;
            e1 responseCallback = new e1(api, callback);
            i2 service = (i2) delegate;
            if (service != null) {
                g.s(body);
                g.s(responseCallback);
                q1 urls = service.a;
                // Sent to "/verifyPassword" via i2's a builder; the reply type is yc, and e1 also
                // receives d.
                j2.y0(urls.a("/verifyPassword", service.f), body, responseCallback, yc.class, urls.b);
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override
    @Deprecated
    public final void x2(String str, com.google.firebase.auth.a settings, s1 callbacks) {
        com.google.firebase.auth.a effectiveSettings = settings;
        // A null settings is replaced by one built from a fresh a_2(null), so J7 never sees null
        // on this path.
        if (effectiveSettings == null) {
            effectiveSettings = new com.google.firebase.auth.a(new com.google.firebase.auth.a.a_2(null));
        }
        // l is forced to 1 even on a caller-supplied settings object, changing it in place, and J7
        // then builds ob(1).
        effectiveSettings.l = 1;
        J7(new i9(str, effectiveSettings, null), callbacks);
    }

    @Override
    @Deprecated
    public final void y4(String str, String str2, s1 callbacks) {
        G7(new g8(str, str2), callbacks);
    }

    @Override
    @Deprecated
    public final void z3(String str, s1 callbacks) {
        // Wraps the string in a u8 and delegates to F6, where the fb is built.
        F6(new u8(str), callbacks);
    }
}
